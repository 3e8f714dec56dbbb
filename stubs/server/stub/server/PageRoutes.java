package stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** Files the server hosts: the agreement pages the config centre links to, the menu icons. */
final class PageRoutes {

    private PageRoutes() {
    }

    static void register(StubServer s) {
        s.routePrefix("/pages/", req -> {
            String[] page = req.state.pages.get(req.path);
            if (page == null) {
                return new StubServer.Raw(404, "页面不存在".getBytes(StandardCharsets.UTF_8), "text/plain;charset=UTF-8");
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(page[0])
                    + "</title></head><body><h1>" + escape(page[0]) + "</h1><p>" + escape(page[1])
                    + "</p></body></html>";
            return new StubServer.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        });
        // a plain square per icon, its colour from the icon's name
        s.routePrefix("/static/icon/", req -> {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((req.path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
            for (int y = 0; y < 48; y++) {
                for (int x = 0; x < 48; x++) img.setRGB(x, y, c.getRGB());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new StubServer.Raw(out.toByteArray(), "image/png");
        });
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
