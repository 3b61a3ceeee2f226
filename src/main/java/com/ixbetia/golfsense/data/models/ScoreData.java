/*
 * Scores swing measurements against a reference on a scale of 50 to 100 in steps of 10, and maps
 * scores to three levels, all through one shared, lazily created instance. Speed, club plane and
 * hand plane use bands below the reference, while tempo and backswing use percentage windows
 * around it. Each scoring method stores its result in a matching field before returning it. Each
 * level method scores first, then buckets the result.
 */
package com.ixbetia.golfsense.data.models;

public class ScoreData {

    /**
     * Created on the first sharedInstance call and returned on every later one.
     */
    private static ScoreData _instance = null;
    public static final int LEVEL_01 = 1; // 优
    public static final int LEVEL_02 = 2; // 良
    public static final int LEVEL_03 = 3; // 改进

    public static ScoreData sharedInstance(){
        if(_instance == null) {
            _instance = new ScoreData();
        }
        return _instance;
    }

    /**
     * Each holds the latest result of its scoring method and is overwritten on every call.
     */
    private double score_handplane = 0;
    private double score_clubplane = 0;
    private double score_backswing = 0;
    private double score_clubheadspeed = 0;
    private double score_tempo = 0;
    private double score = 0;

    /**
     * Rounds first, then gives 100 within 5 below refer, and 10 less for each further 5 below,
     * down to 50. Values above refer still score 100. Speed 87.6 with refer 100 rounds to 88,
     * fails the 95 and 90 tests, passes the 85 test and scores 80.
     */
    public int getScoreClubHeadSpeed(double speed, double refer) {
        speed = Math.round(speed);
        if(speed >= refer - 5) {
            score_clubheadspeed = 100;
        } else if(speed >= refer - 10) {
            score_clubheadspeed = 90;
        } else if(speed >= refer - 15) {
            score_clubheadspeed = 80;
        } else if(speed >= refer - 20) {
            score_clubheadspeed = 70;
        } else if(speed >= refer - 25) {
            score_clubheadspeed = 60;
        } else {
            score_clubheadspeed = 50;
        }

        return (int) score_clubheadspeed;
    }

    /**
     * The ratio is not rounded. Within 5% of refer scores 100, each further 5% costs 10, and
     * beyond 25% scores 50. With refer 3.0, a ratio of 3.2 misses 2.85 to 3.15 but fits 2.7 to
     * 3.3, so it scores 90. A refer of 0 leaves only 0 itself scoring 100, and a negative refer
     * makes every window empty, giving 50.
     */
    public int getScoreTempo(double tempo_ratio, double refer) {
        if((0.95 * refer <= tempo_ratio) && (tempo_ratio <= 1.05 * refer)) {
            score_tempo = 100;
        } else if((0.9 * refer <= tempo_ratio) && (tempo_ratio <= 1.1 * refer)) {
            score_tempo = 90;
        } else if((0.85 * refer <= tempo_ratio) && (tempo_ratio <= 1.15 * refer)) {
            score_tempo = 80;
        } else if((0.8 * refer <= tempo_ratio) && (tempo_ratio <= 1.2 * refer)) {
            score_tempo = 70;
        } else if((0.75 * refer <= tempo_ratio) && (tempo_ratio <= 1.25 * refer)) {
            score_tempo = 60;
        } else {
            score_tempo = 50;
        }

        return (int) score_tempo;
    }

    public int getBackSwing(double backswing, double refer) {
        // Rounding comes before the windows, so with refer 100 a backswing of 105.4 becomes 105
        // and still scores 100.
        backswing = Math.round(backswing);
        if((0.95 * refer <= backswing) && (backswing <= 1.05 * refer)) {
            score_backswing = 100;
        } else if((0.9 * refer <= backswing) && (backswing <= 1.1 * refer)) {
            score_backswing = 90;
        } else if((0.85 * refer <= backswing) && (backswing <= 1.15 * refer)) {
            score_backswing = 80;
        } else if((0.8 * refer <= backswing) && (backswing <= 1.2 * refer)) {
            score_backswing = 70;
        } else if((0.75 * refer <= backswing) && (backswing <= 1.25 * refer)) {
            score_backswing = 60;
        } else {
            score_backswing = 50;
        }

        return (int) score_backswing;
    }

    /**
     * Uses the same bands below refer as getScoreClubHeadSpeed, on the rounded value.
     */
    public int getClubPlane(double clubplane,double refer) {
        clubplane = Math.round(clubplane);
        if(clubplane >= refer - 5) {
            score_clubplane = 100;
        } else if(clubplane >= refer - 10) {
            score_clubplane = 90;
        } else if(clubplane >= refer - 15) {
            score_clubplane = 80;
        } else if(clubplane >= refer - 20) {
            score_clubplane = 70;
        } else if(clubplane >= refer - 25) {
            score_clubplane = 60;
        } else {
            score_clubplane = 50;
        }

        return (int) score_clubplane;
    }

    public int getHandPlane(double handplane,double refer) {
        handplane = Math.round(handplane);
        if(handplane >= refer - 5) {
            score_handplane = 100;
        } else if(handplane >= refer - 10) {
            score_handplane = 90;
        } else if(handplane >= refer - 15) {
            score_handplane = 80;
        } else if(handplane >= refer - 20) {
            score_handplane = 70;
        } else if(handplane >= refer - 25) {
            score_handplane = 60;
        } else {
            score_handplane = 50;
        }

        return (int) score_handplane;
    }

    /**
     * Scores of 90 or 100 give LEVEL_01, 70 or 80 give LEVEL_02, and 50 or 60 give LEVEL_03. The
     * tempo field changes as a side effect.
     */
    public int getTempoLevel(double result, double refer){
        int tempo_score = getScoreTempo(result, refer);
        if(tempo_score >= 90){
            return LEVEL_01;
        } else if((tempo_score >= 70) && (tempo_score < 90)) {
            return LEVEL_02;
        } else if(tempo_score < 70){
            return LEVEL_03;
        }
        return -1;
    }

    public int getClubSpeedLevel(double result, double refer){
        int score = getScoreClubHeadSpeed(result, refer);
        if(score >= 90){
            return LEVEL_01;
        } else if((score >= 70) && (score < 90)) {
            return LEVEL_02;
        } else if(score < 70){
            return LEVEL_03;
        }
        return -1;
    }
    public int getClubPlaneLevel(double result, double refer){
        int score = getClubPlane(result, refer);
        if(score >= 90){
            return LEVEL_01;
        } else if((score >= 70) && (score < 90)) {
            return LEVEL_02;
        } else if(score < 70){
            return LEVEL_03;
        }
        return -1;
    }
    public int getHandPlaneLevel(double result, double refer){
        int score = getHandPlane(result, refer);
        if(score >= 90){
            return LEVEL_01;
        } else if((score >= 70) && (score < 90)) {
            return LEVEL_02;
        } else if(score < 70){
            return LEVEL_03;
        }
        return -1;
    }
    public int getShaftLevel(double result, double refer){
        int score = getBackSwing(result, refer);
        if(score >= 90){
            return LEVEL_01;
        } else if((score >= 70) && (score < 90)) {
            return LEVEL_02;
        } else if(score < 70){
            return LEVEL_03;
        }
        return -1;
    }

    /**
     * Cut-offs here are 90 and 75, not 90 and 70, so a final score of 70 gives LEVEL_03 while a
     * measurement score of 70 gives LEVEL_02.
     */
    public int getScoreLevel(int finalScore){
        if(finalScore < 75)
            return LEVEL_03;
        else if (finalScore >= 75 && finalScore < 90)
            return LEVEL_02;
        else if (finalScore >= 90)
            return LEVEL_01;
        return -1;
    }
}
