/*
 * Uploads one file in pieces to a server that offers mkblk, bput and mkfile paths. The file is
 * split into 4 MiB blocks, each sent as 2 MiB chunks. The first chunk of a block opens it with
 * mkblk, and later chunks append with bput using the context returned for that block. After the
 * last chunk, mkfile is posted with the final context of every block to assemble the file. Chunks
 * are sent strictly one after another from a single reused buffer, and each is checked by status,
 * context and CRC32 before the next is read.
 */
package com.dorrotro.lib.uploader.impl.qiniu;

import android.text.TextUtils;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.uploader.IUploadTask;
import com.dorrotro.lib.uploader.UploadResponse;
import com.dorrotro.lib.uploader.http.CancellationHandler;
import com.dorrotro.lib.uploader.http.CountingBody;
import com.dorrotro.lib.uploader.http.RequestBodyFactory;
import com.dorrotro.lib.uploader.listener.ProgressListener;
import com.dorrotro.lib.uploader.utils.StringUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class QNChunksUploadTask implements IUploadTask {

    /**
     * Each block begins with mkblk at an offset that is a multiple of this size, and bput offsets
     * are measured inside the block.
     */
    public final static int BLOCK_SIZE = 4 * 1024 * 1024;
    /**
     * Shared with BlockTask, whose cancel and isCancelled read and write this field; ChunkTask
     * keeps its own flag instead.
     */
    private boolean canceled = false;
    private final File file;
    /**
     * One slot per block, holding the newest context returned for it. Each chunk overwrites its
     * block's slot, so after the loop each slot holds the block's last context, which is what
     * mkfile is sent.
     */
    private final String[] contexts;

    private final QNRequest request;

    private static String mineType = "application/octet-stream";
    private static final MediaType defaultType = MediaType.parse("application/octet-stream");

    private final int configChunkSize;
    /**
     * One buffer is reused for every chunk. This works only because each chunk's request finishes
     * before the next read overwrites the buffer.
     */
    private final byte[] chunkBuffer;

    private long totalSize;
    /**
     * Bytes accepted by the server so far. It drives the loop, and whether it sits on a block
     * boundary picks mkblk or bput.
     */
    private long uploadSize;

    private Object modifyTime;
    private final OkHttpClient okHttpClient;

    private QNSDKUpToken upToken;

    public QNChunksUploadTask(QNRequest request, OkHttpClient okHttpClient) {
        this.request = request;
        this.okHttpClient = okHttpClient;
        file = request.getFile();
        configChunkSize = 2 * 1024 * 1024; //顺序分片大小
        chunkBuffer = new byte[configChunkSize];

        totalSize = file.length();

        // Ceiling division. A 10 MiB file gives (10485760 + 4194303) / 4194304 = 3 blocks, the
        // last holding 2 MiB; an empty file gives 0 blocks and goes straight to mkfile.
        int blockCount = (int) ((totalSize + BLOCK_SIZE - 1) / BLOCK_SIZE);
        contexts = new String[blockCount];
    }

    @Override
    public UploadResponse execute(final ProgressListener processListener) throws Exception {

        ResponseInfo resultInfo;

        modifyTime = file.lastModified();
        upToken = QNSDKUpToken.parse(request.getToken());

        // Opened here and closed in the finally below, whether the loop ends normally or throws.
        RandomAccessFile uploadFile = new RandomAccessFile(file, "r");

        int chunkOffset;
        int chunkIndex = 0;
        int chunkSize;

        try {
        while (uploadSize < totalSize) {

            resultInfo = null;

            // At most 2 MiB, and less for the file's tail.
            chunkSize = (int) calcPutSize(uploadSize);

            // Trace for a 5 MiB file: at 0, mkblk declares a 4 MiB block and sends 2 MiB. At 2
            // MiB, the else branch sends bput with contexts[0]. At 4 MiB, mkblk declares a 1 MiB
            // block and sends the last 1 MiB.
            if (uploadSize % BLOCK_SIZE == 0) {
                chunkOffset = (int) calcBlockSize(uploadSize);
                chunkTask = buildBlockTask(uploadFile, uploadSize, chunkOffset, chunkSize, chunkBuffer, totalSize);
            } else {
                // Here chunkOffset is the block index, used only to fetch that block's current
                // context.
                chunkOffset = (int) (uploadSize / BLOCK_SIZE);
                String context = contexts[chunkOffset];
                chunkTask = buildChunkTask(uploadFile, context, uploadSize, chunkIndex, chunkSize, chunkBuffer, totalSize);
            }
            // A cancel that arrived before this chunk was built is passed on to the new chunk task
            // before it runs.
            if (canceled) {
                chunkTask.cancel();
            }
            try {
                // current counts bytes within this chunk. uploadSize still holds the chunk's start
                // offset until the chunk finishes, so adding it rebases current onto the whole
                // file.
                resultInfo = chunkTask.execute((current, total, progress) -> processListener.onProgress(uploadSize + current, totalSize, progress));

                LogUtil.d("upload response chunkIndex={} resultInfo={}", chunkIndex, resultInfo);

                // A chunk counts as accepted only with status 200, a non-empty context, and a
                // CRC32 that matches the local one or comes back as 0. Anything else raises
                // QinuException carrying the response.
                if (resultInfo.statusCode == 200
                        && !TextUtils.isEmpty(resultInfo.context)
                        && (0 == (resultInfo.crc32) || chunkTask.getCrc32() == resultInfo.crc32)) {
                } else {
                    throw new QinuException(resultInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }

            // Stored under the block index of the chunk's start offset, replacing the earlier
            // context of the same block.
            contexts[(int) (uploadSize / BLOCK_SIZE)] = resultInfo.context;

            uploadSize += chunkSize;
            chunkIndex++;
        }
        } finally {
            uploadFile.close();
        }

        // Reached only after every byte has been accepted, so every slot in contexts is filled.
        MaskFileTask task = new MaskFileTask(mineType, contexts);
        resultInfo = task.execute();
        LogUtil.d("upload response resultInfo={}", resultInfo);
        // Only status 200 yields a response; any other mkfile result is thrown as QinuException.
        if (resultInfo.statusCode == 200) {
            return new QNUploadResponse(resultInfo.response);
        }

        throw new QinuException(resultInfo);
    }

    private class MaskFileTask {
        private String mimeType;
        private String[] contexts;

        public MaskFileTask(String mimeType, String[] contexts) {
            this.mimeType = mimeType;
            this.contexts = contexts;
        }

        /**
         * Builds /mkfile/<size>/mimeType/<base64>/fname/<base64> from URL-safe base64 values, with
         * empty custom-variable and metadata parts. It then posts the comma-joined block contexts
         * as the body, with an UpToken Authorization header.
         */
        public ResponseInfo execute() throws Exception {
            long fileSize = request.getFile().length();
            String url = request.getServerUrl();

            RequestBody body;
            String baseFormat;
            StringBuilder formatBuilder = new StringBuilder();
            String fname = QNSDKUrlSafeBase64.encodeToString(request.getFile().getName());
            String mt = QNSDKUrlSafeBase64.encodeToString(mimeType);
            baseFormat = "/mimeType/%s/fname/%s";
            formatBuilder.append(String.format(Locale.ENGLISH, baseFormat, mt, fname));

            String customVarsFormat = "";

            String metadata = "";

            String pathFormat = "/mkfile/%d%s%s%s";
            String path = String.format(Locale.ENGLISH, pathFormat, fileSize, formatBuilder.toString(), customVarsFormat, metadata);


            // Joined in block index order, the same order in which the blocks were uploaded.
            byte[] bodyBytes = StringUtils.join(contexts, ",").getBytes();
            String requestUrl = String.format("%s%s", url, path);

            body = RequestBody.create(defaultType, bodyBytes, 0, bodyBytes.length);

            Request.Builder requestBuilder = new Request.Builder().url(requestUrl).post(body);
            requestBuilder.header("User-Agent", QNSDKUserAgent.instance().getUa(upToken.accessKey));
            requestBuilder.header("Authorization", "UpToken " + request.getToken());
            Request request = requestBuilder.build();

            return QNClient.executeRequest(okHttpClient, upToken, request);
        }
    }

    /**
     * Sends the first chunk of a block to a mkblk URL. Its cancel state is the outer canceled
     * field, so cancelling the whole task is also seen through this handler.
     */
    private class BlockTask implements CancellationHandler, IUploadChunkTask {

        private final long crc32;
        private final String url;
        private final byte[] chunkBuffer;
        private final int chunkSize;
        private final long oldBytesWritten;
        private final long totalSize;

        public BlockTask(String url, byte[] chunkBuffer, int chunkSize, long crc32, long oldBytesWritten, long totalSize) {
            this.url = url;
            this.chunkBuffer = chunkBuffer;
            this.chunkSize = chunkSize;
            this.crc32 = crc32;
            this.oldBytesWritten = oldBytesWritten;
            this.totalSize = totalSize;
        }

        @Override
        public ResponseInfo execute(ProgressListener processListener) throws Exception {
            String token = request.getToken();

            RequestBody body = RequestBodyFactory.create(defaultType, chunkBuffer, 0, chunkSize);
            // Given to CountingBody together with the chunk's file offset and the file size, with
            // the task itself as the CancellationHandler.
            CountingBody countingBody = new CountingBody(body, processListener, this, oldBytesWritten, totalSize);

            Request.Builder requestBuilder = new Request.Builder().url(url).post(countingBody);
            requestBuilder.header("User-Agent", QNSDKUserAgent.instance().getUa(upToken.accessKey));
            requestBuilder.header("Authorization", "UpToken " + token);

            Request request = requestBuilder.build();

            return QNClient.executeRequest(okHttpClient, upToken, request);
        }

        @Override
        public long getCrc32() {
            return crc32;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCancelled() {
            return canceled;
        }
    }

    /**
     * Sends a later chunk of a block to a bput URL. Unlike BlockTask, it keeps a private canceled
     * flag that is set only through its own cancel.
     */
    private class ChunkTask implements CancellationHandler, IUploadChunkTask {

        private final long crc32;
        private final String url;

        private final byte[] chunkBuffer;
        private int splitIndex;
        private int size;
        private long oldBytesWritten;
        private long totalSize;
        private boolean canceled = false;

        public ChunkTask(String url, byte[] chunkBuffer, int splitIndex, int size, long crc32, long oldBytesWritten, long totalSize) {
            this.url = url;
            this.chunkBuffer = chunkBuffer;
            this.splitIndex = splitIndex;
            this.size = size;
            this.crc32 = crc32;
            this.oldBytesWritten = oldBytesWritten;
            this.totalSize = totalSize;
        }

        @Override
        public ResponseInfo execute(ProgressListener processListener) throws Exception {
            String token = request.getToken();

            RequestBody body = RequestBodyFactory.create(defaultType, chunkBuffer, 0, size);

            CountingBody countingBody = new CountingBody(body, processListener, this, oldBytesWritten, totalSize);

            Request.Builder requestBuilder = new Request.Builder().url(url).post(countingBody);
            requestBuilder.header("User-Agent", QNSDKUserAgent.instance().getUa(upToken.accessKey));
            requestBuilder.header("Authorization", "UpToken " + token);

            Request request = requestBuilder.build();

            return QNClient.executeRequest(okHttpClient, upToken, request);
        }

        @Override
        public long getCrc32() {
            return crc32;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCancelled() {
            return canceled;
        }
    }

    /**
     * Common shape of BlockTask and ChunkTask, so the upload loop and cancel can drive the current
     * chunk without knowing which kind it is.
     */
    private interface IUploadChunkTask {

        ResponseInfo execute(ProgressListener processListener) throws Exception;

        long getCrc32();


        void cancel();

    }

    /**
     * blockSize goes into the URL as the whole block's length, while the body holds only the
     * block's first chunkSize bytes. The CRC32 covers just those bytes.
     */
    private BlockTask buildBlockTask(RandomAccessFile file, long curOffset, int blockSize, int chunkSize, byte[] chunkBuffer,
                                     long totalSize) throws Exception {

        String blockPath = "/mkblk/%d";
        blockPath = String.format(Locale.ENGLISH, blockPath, blockSize);
        String requestUrl = String.format("%s%s", request.getServerUrl(), blockPath);

        file.seek(curOffset);
        file.read(chunkBuffer, 0, chunkSize);
        long crc = QNSDKCrc32.bytes(chunkBuffer, 0, chunkSize);

        return new BlockTask(requestUrl, chunkBuffer, chunkSize, crc, curOffset, totalSize);
    }

    private ChunkTask buildChunkTask(RandomAccessFile file, String context, long curOffset, int index, int chunkSize,
                                     byte[] chunkBuffer, long totalSize) throws Exception {

        // Offset inside the current block: a chunk starting at 6 MiB gives 6291456 % 4194304 =
        // 2097152.
        int offset = (int) (curOffset % BLOCK_SIZE);
        String chunkPath = "/bput/%s/%d";
        chunkPath = String.format(Locale.ENGLISH, chunkPath, context, offset);
        String requestUrl = String.format("%s%s", request.getServerUrl(), chunkPath);

        file.seek(curOffset);
        file.read(chunkBuffer, 0, chunkSize);
        long crc = QNSDKCrc32.bytes(chunkBuffer, 0, chunkSize);

        return new ChunkTask(requestUrl, chunkBuffer, index, chunkSize, crc, curOffset, totalSize);
    }

    /**
     * For a 5 MiB file with 4 MiB uploaded, left is 1 MiB, which is under 2 MiB, so 1 MiB is sent.
     */
    private long calcPutSize(long uploadSize) {
        long left = totalSize - uploadSize;
        return left < configChunkSize ? left : configChunkSize;
    }

    /**
     * The same clamp at block size: at offset 4 MiB of a 5 MiB file, the last block is declared as
     * 1048576 bytes.
     */
    private long calcBlockSize(long offset) {
        long blockSize = BLOCK_SIZE;
        long left = totalSize - offset;
        return left < BLOCK_SIZE ? left : blockSize;
    }

    /**
     * Sets the flag the loop checks before each chunk and cancels the chunk in flight, if any. For
     * a BlockTask, that call writes this same flag.
     */
    @Override
    public void cancel() {
        canceled = true;
        if (chunkTask != null) {
            chunkTask.cancel();
        }
    }

    @Override
    public boolean isCancel() {
        return canceled;
    }

    /**
     * The chunk task currently built or running, kept so that cancel can reach it; it is null
     * until the first chunk is built.
     */
    private IUploadChunkTask chunkTask;

}
