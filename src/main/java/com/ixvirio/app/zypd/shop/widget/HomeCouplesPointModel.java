/*
 * Holds a home-screen data snapshot made of four parts: a point value with a trend, a level
 * record, a pair of task counters and a list of tips. Getters and setters only store and return
 * values as given, and nothing here validates or derives anything. TipsType and TrendType only
 * hold int constants, and no code in this class compares type or trend with them. The three
 * lower-camel nested classes are non-static inner classes tied to an outer instance, while Tips is
 * static. Each toString prints the nested parts through their own toString.
 */
package com.ixvirio.app.zypd.shop.widget;

import java.util.List;

public class HomeCouplesPointModel {

    /**
     * All four fields start null until set, and the getters return them unchanged, so callers must
     * handle null.
     */
    private enaiPoint enai_point;
    private coupleLevel couple_level;
    private coupleTask couple_task;
    private List<Tips> tips;

    public interface TipsType {
        int TipsUniversity = 1;
        int TipsGame = 2;
        int TipsLeaderboard = 3;
        int TipsTip = 4;
    }

    /**
     * TrendConstant is 0, which is also an int field's default, so a trend that was never set
     * compares equal to TrendConstant.
     */
    public interface TrendType {
        int TrendConstant = 0;
        int TrendDecline = 1;
        int TrendRise = 2;
    }


    public enaiPoint getEnai_point() {
        return enai_point;
    }

    public void setEnai_point(enaiPoint enai_point) {
        this.enai_point = enai_point;
    }

    public coupleLevel getCouple_level() {
        return couple_level;
    }

    public void setCouple_level(coupleLevel couple_level) {
        this.couple_level = couple_level;
    }

    public coupleTask getCouple_task() {
        return couple_task;
    }

    public void setCouple_task(coupleTask couple_task) {
        this.couple_task = couple_task;
    }

    public List<Tips> getTips() {
        return tips;
    }

    /**
     * Stores the caller's list reference itself, so later changes made through that list are
     * visible here.
     */
    public void setTips(List<Tips> tips) {
        this.tips = tips;
    }

    /**
     * String concatenation prints "null" for any unset part, and tips goes through List.toString,
     * which calls each Tips.toString. An empty model prints as
     * HomeCouplesPointModel{enai_point=null, couple_level=null, couple_task=null, tips=null}.
     */
    @Override
    public String toString() {
        return "HomeCouplesPointModel{" +
                "enai_point=" + enai_point +
                ", couple_level=" + couple_level +
                ", couple_task=" + couple_task +
                ", tips=" + tips +
                '}';
    }

    /**
     * Non-static inner class, so an instance needs an enclosing model and is created as model.new
     * enaiPoint(). Both int fields default to 0.
     */
    public class enaiPoint {
        private int point;
        private int trend;

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getTrend() {
            return trend;
        }

        public void setTrend(int trend) {
            this.trend = trend;
        }

        @Override
        public String toString() {
            return "enai_point{" +
                    "point=" + point +
                    ", trend=" + trend +
                    '}';
        }
    }

    /**
     * Also non-static. score and target are stored independently, and nothing here keeps score at
     * or below target or works out progress from them.
     */
    public class coupleLevel {

        private int level;
        private String title;
        private int score;
        private int target;
        private int unlock_num;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getTarget() {
            return target;
        }

        public void setTarget(int target) {
            this.target = target;
        }

        public int getUnlock_num() {
            return unlock_num;
        }

        public void setUnlock_num(int unlock_num) {
            this.unlock_num = unlock_num;
        }

        @Override
        public String toString() {
            return "couple_level{" +
                    "level=" + level +
                    ", title='" + title + '\'' +
                    ", score=" + score +
                    ", target=" + target +
                    ", unlock_num=" + unlock_num +
                    '}';
        }
    }

    /**
     * Also non-static, and its two counters are stored as given with no check that one does not
     * exceed the other.
     */
    public class coupleTask {
        private int do_num;
        private int is_get_num;

        public int getDo_num() {
            return do_num;
        }

        public void setDo_num(int do_num) {
            this.do_num = do_num;
        }

        public int getIs_get_num() {
            return is_get_num;
        }

        public void setIs_get_num(int is_get_num) {
            this.is_get_num = is_get_num;
        }

        @Override
        public String toString() {
            return "couple_task{" +
                    "do_num=" + do_num +
                    ", is_get_num=" + is_get_num +
                    '}';
        }
    }

    /**
     * Static, unlike the other nested classes, so it can be created without a
     * HomeCouplesPointModel instance.
     */
    public static class Tips {

        /**
         * Plain int, so values outside TipsType's 1 to 4, including the default 0, are stored
         * without complaint.
         */
        private int type;
        private String avatar;
        private String content;
        private String jump_protocol;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getJump_protocol() {
            return jump_protocol;
        }

        public void setJump_protocol(String jump_protocol) {
            this.jump_protocol = jump_protocol;
        }

        /**
         * String fields are wrapped in single quotes, so a null avatar prints as 'null' and looks
         * the same as the literal text null.
         */
        @Override
        public String toString() {
            return "Tips{" +
                    "type=" + type +
                    ", avatar='" + avatar + '\'' +
                    ", content='" + content + '\'' +
                    ", jump_protocol='" + jump_protocol + '\'' +
                    '}';
        }
    }
}
