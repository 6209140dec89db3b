/*
 * Defines sport identifiers and per-sport ball counts, using -1 for all sports.
 */
package jp.co.ralsafen.nsdev.tacticsboard.soccer;

/**
 * スポーツ依存・スポーツは全種類といったものの定義クラス
 */
public final class PgCommonSportsConstants {

    public static class SportsID{

        public final static int All = -1;
        public final static int UnKnown = 0;
        public final static int Baseball = 3;
        public final static int Plane = 23;
    }

    public static class SportsUsedBallCount{

        public final static int All = -1;
        /**
         * Unlike SportsID, where UnKnown is 0, the unknown ball count shares -1 with All.
         */
        public final static int UnKnown = -1;
        public final static int Baseball = 1;
        public final static int Plane = 1;
    }

}
