package com.mw.rouletteroyale;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import java.util.HashMap;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity
        implements  View.OnClickListener
                    ,
                    View.OnTouchListener,
                    f_2.b_2,
                    f_2.c_2
{
    /**
     * Chip size in unscaled units. DS4 is the size of a chip's close button.
     */
    public static int DS = 19;
    public static int DS4 = 12;

    TournamentOverlay tournamentOverlay;

    public int gameType = 0;
    GameRoom gr = null;

    /**
     * Chip denominations. betValue and getBestChip results index both this array and
     * smallchippaint, so the two must stay aligned.
     */
    public final long[] bets = { 1,5,10,25,100,500,1000, 10000,100000,1000000,10000000 ,200000000};

    public long total_bet_amount=0;
    public long single_total_bet_amount=0;
    public boolean rebetused=false;
    private boolean eyeOpen = true;

    static int X_OFFSET=0;
    static int count;
    public HashMap<BETINFO, Boolean> drawnBetVlaues = new HashMap<BETINFO, Boolean>();
    public HashMap<BETINFO, Boolean> animatingBetValues = new HashMap<BETINFO, Boolean>();
    public HashMap<BETINFO, Integer> chipborderBets = new HashMap<BETINFO, Integer>();
    public HashMap<BETINFO, Long> betValues = new HashMap<BETINFO, Long>();

    public HashMap<Long, Long> returnAmount = new HashMap<Long, Long>();

    /**
     * Three slots, but only slot 0 is read or written in this view.
     */
    public  Vector<BETINFO> [] playerBets = new Vector [3];
    public  Vector<BETINFO> [] older_playerBets = new  Vector [3];
    public  Vector<BETINFO> undo_bet_arr=new Vector<BETINFO>();

    public int doubledownCount=0;
    public Stack<Integer> undoStack = new Stack<Integer >();
    public  Vector<Rect> red_highlights = new   Vector <Rect>(48);

    public static float prevCustomX;
    public static float prevCustomY;

    public static float customX;
    public static float customY;

    public GameView gView = null ;
    public MiscTextView miscTextView = null;

    public AnimatedIntTextLabel chipsWorthLabel = null;

    /**
     * Draws bet chips, their borders, markers and close buttons. It also ends the round once no
     * chips are left to move. ga must be set before the first draw.
     */
    public static class PlayerBetsView extends View
    {
        RectF dst  = null;

        public PlayerBetsView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        public void partinvalidate()
        {
            myinvalidate();
        }

        RRGameActivity ga;



        @Override
        public void onDraw(Canvas canvas)
        {
            // Any exception ends the rest of this frame without drawing or redrawing.
            try {
                if (!ga.isDrawingNotRequired()) {
                    // customX is rebuilt each frame from prevCustomX plus the roll offset, so
                    // prevCustomX must stay fixed while the roll runs.
                    if (ga.gView.Xsnapper.isRolling()) {
                        float offset = ga.gView.Xsnapper.getCurrentOffset();
                        customX = prevCustomX + offset;
                    }
                    if (ga.gView.Ysnapper.isRolling()) {
                        float offset = ga.gView.Ysnapper.getCurrentOffset();
                        customY = prevCustomY + offset;
                    }
                    scaleCanvas(canvas, this, ga.gView);
                    canvas.translate(customX, customY);

                    Rect  bounds = null;
                    // set when another tournament player's chip is still moving
                    boolean inAnimation = false;

                    //GAME AREA
                    if (ga.tournamentOverlay != null) {
                        // Draw the chips on the tournament players positions
                        for (int i = 0; i < ga.gr.players.size(); i++) {
                            GameRoom.GamePlayer gamePlayer = ga.gr.players.get(i);
                            // The local player's chips are drawn from playerBets below, not from
                            // these summaries.
                            if ( gamePlayer == ga.gr.me ){
                                continue;
                            }

                            Set <BETINFO> ki = gamePlayer.betSummary.keySet();
                            for ( BETINFO b: ki ){
                                bounds = b.bounds;
                                // Spots present in newSummary are not drawn from betSummary.
                                if ( gamePlayer.newSummary.containsKey(b)){
                                    continue;
                                }
                                if (b.tr.animating()) {
                                    inAnimation = true;
                                    PointF p = b.tr.getCurrentPos();

                                    int idx = ga.getBestChip(gamePlayer.betSummary.get(b));
                                    // getBestChip returns -1 when no chip fits, and then nothing
                                    // is drawn.
                                    if (idx != -1 && bounds != null) {
                                        dst.set(SCALE_SIZE(p.x - DS / 2.0f, true),
                                                SCALE_SIZE(p.y - DS / 2.0f, false),
                                                SCALE_SIZE(p.x + DS / 2.0f, true),
                                                SCALE_SIZE(p.y + DS / 2.0f, false));
                                        if (ga.gView.smallchippaint[idx] != null) {
                                            ga.gView.setMatrix(ga.gView.smallchippaint[idx],dst);
                                            canvas.drawRect(dst, ga.gView.smallchippaint[idx]);
                                        }
                                    }
                                }
                                else if ( ga.eyeOpen && ga.gView.gameViewState != 1 ) {
                                    long temp = 0;
                                    if (gamePlayer.modSummary.containsKey(b)) {
                                        temp = gamePlayer.modSummary.get(b);
                                    }
                                    // The modSummary part is drawn by the next loop. With 600 in
                                    // betSummary and 100 in modSummary, the chip for 500 is
                                    // chosen.
                                    int idx = ga.getBestChip( gamePlayer.betSummary.get(b) - temp);
                                    if (idx != -1 && bounds != null) {
                                        dst.set(SCALE_SIZE(ga.X_OFFSET + bounds.left + bounds.right / 2.0f - DS / 2.0f, true),
                                                SCALE_SIZE(bounds.top + bounds.bottom / 2.0f - DS / 2.0f, false),
                                                SCALE_SIZE(ga.X_OFFSET + bounds.left + bounds.right / 2.0f + DS / 2.0f, true),
                                                SCALE_SIZE(bounds.top + bounds.bottom / 2.0f + DS / 2.0f, false));
                                        if (ga.gView.smallchippaint[idx] != null) {
                                            ga.gView.setMatrix(ga.gView.smallchippaint[idx],dst);
                                            canvas.drawRect(dst, ga.gView.smallchippaint[idx]);
                                        }
                                    }
                                }
                            }
                            ki = gamePlayer.modSummary.keySet();
                            for ( BETINFO b: ki ){
                                bounds = b.bounds;
                                if (b.tr.animating()) {
                                    inAnimation = true;
                                    PointF p = b.tr.getCurrentPos();

                                    int idx = ga.getBestChip(gamePlayer.modSummary.get(b));
                                    if (idx != -1 && bounds != null) {
                                        dst.set(SCALE_SIZE(p.x - DS / 2.0f, true),
                                                SCALE_SIZE(p.y - DS / 2.0f, false),
                                                SCALE_SIZE(p.x + DS / 2.0f, true),
                                                SCALE_SIZE(p.y + DS / 2.0f, false));
                                        if (ga.gView.smallchippaint[idx] != null) {
                                            ga.gView.setMatrix(ga.gView.smallchippaint[idx],dst);
                                            canvas.drawRect(dst, ga.gView.smallchippaint[idx]);
                                        }
                                    }
                                }
                                else if ( ga.eyeOpen && ga.gView.gameViewState != 1)
                                {
                                    int idx = ga.getBestChip(gamePlayer.modSummary.get(b));
                                    if (idx != -1 && bounds != null) {
                                        dst.set(SCALE_SIZE(ga.X_OFFSET + bounds.left + bounds.right / 2.0f - DS / 2.0f, true),
                                                SCALE_SIZE(bounds.top + bounds.bottom / 2.0f - DS / 2.0f, false),
                                                SCALE_SIZE(ga.X_OFFSET + bounds.left + bounds.right / 2.0f + DS / 2.0f, true),
                                                SCALE_SIZE(bounds.top + bounds.bottom / 2.0f + DS / 2.0f, false));
                                        if (ga.gView.smallchippaint[idx] != null) {
                                            ga.gView.setMatrix(ga.gView.smallchippaint[idx],dst);
                                            canvas.drawRect(dst, ga.gView.smallchippaint[idx]);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Rebuilt on every frame from playerBets and betValues.
                    ga.chipborderBets.clear();
                    ga.drawnBetVlaues.clear();
                    ga.animatingBetValues.clear();
                    // The number of spots holding money. Loops stop early once that many spots are
                    // marked.
                    int betValueCount = ga.betValues.size();

                    // Walks from the newest bet to the oldest. drawnBetVlaues keeps each spot to
                    // one draw, so a spot shows the chip of its latest bet.
                    for (int i=ga.playerBets[0].size()-1; i>=0; i--) {
                        BETINFO b = ga.playerBets[0].elementAt(i);
                        PointF p = null;
                        bounds = b.bounds;
                        boolean drawme = false;
                        if (ga.drawnBetVlaues.containsKey(b))
                            continue;
                        // In state 1 every spot is marked the moment it is reached, so each one is
                        // drawn once, at its moving position.
                        if ( ga.gView.gameViewState == 1 )
                            ga.drawnBetVlaues.put(b, Boolean.TRUE);

                        if (b.tr.animating()) {
                            // Only the newest moving entry for a spot is drawn. Older entries for
                            // the same spot are skipped or end the loop.
                            if ( ga.animatingBetValues.containsKey(b) == false ) {
                                drawme = true;
                                p = b.tr.getCurrentPos();
                                dst.set(SCALE_SIZE(p.x - DS / 2.0f, true),
                                        SCALE_SIZE(p.y - DS / 2.0f, false),
                                        SCALE_SIZE(p.x + DS / 2.0f, true),
                                        SCALE_SIZE(p.y + DS / 2.0f, false));
                                ga.animatingBetValues.put(b, Boolean.TRUE);
                            }
                            else if ( ga.drawnBetVlaues.size() >= betValueCount ){
                                // all chips drawn, stop the loop
                                break;
                            }
                            else {
                                continue;
                            }
                        } else {
                            if (ga.gView.gameViewState == 1) {
                                drawme = true;
                            } else {
                                ga.drawnBetVlaues.put(b, Boolean.TRUE);
                                // An out-of-range betValue throws here and the spot gets no
                                // chipborderBets entry, so it is not drawn in the passes below.
                                try {
                                    Long l = ga.betValues.get(b);
                                    if (l != null) {
                                        // The total on the spot is larger than its chip's face
                                        // value, e.g. 30 on a 25 chip, so it is drawn as a stack
                                        // with a border.
                                        if (l > ga.bets[b.betValue]) {
                                            // 2 * (1 << 15) is 65536, bit 16. A betValue of 3 is
                                            // stored as 65539; >> 16 gives 1 and & ~(1 << 16)
                                            // gives back 3. This relies on betValue staying below
                                            // 65536.
                                            ga.chipborderBets.put(b, b.betValue + 2 * (1 << 15));
                                        } else {
                                            ga.chipborderBets.put(b, b.betValue);
                                        }
                                    } else {
                                        ga.chipborderBets.put(b, b.betValue);
                                    }
                                } catch (Throwable t) {
                                }
                            }
                        }
                        // A chip with no paint loaded is skipped but still counts as drawn.
                        if (drawme && ga.gView.smallchippaint[b.betValue] != null) {
                            ga.gView.setMatrix(ga.gView.smallchippaint[b.betValue],dst);
                            canvas.drawRect(dst, ga.gView.smallchippaint[b.betValue]);
                        }
                        if(drawme && ga.tournamentOverlay != null)
                        {
                            //draw chipmarker
                            dst.set(
                                    dst.centerX() - SCALE_SIZE((DS / 2.0f) * .271f, true),
                                    dst.top,
                                    dst.centerX() + SCALE_SIZE((DS / 2.0f) * .271f, true),
                                    dst.top + SCALE_SIZE((DS) * .325f, false));
                            ga.gView.setMatrix(ga.gView.markerpaint,dst);
                            canvas.drawRect(dst, ga.gView.markerpaint);

                        }

                        // p is set only for a moving chip drawn this pass, so the text follows
                        // that chip.
                        if (b.mt != null && p != null) {
                            b.mt.st.x = p.x + DS / 2.0f - 2;
                            // Sits 18 units above the chip's top edge. With p.y = 100 that is 100
                            // - 9.5 - 18 = 72.5.
                            b.mt.st.y = p.y - DS / 2.0f - 24 + 6;// get through player text
                            b.mt.draw(canvas);
                        }
                        if ( ga.drawnBetVlaues.size() >= betValueCount ) {
                            // all chips drawn, stop the loop
                            break;
                        }
                    }
                    Set<BETINFO> s = ga.chipborderBets.keySet();
                    // All borders are drawn before any chip in the next loop, so each chip is
                    // painted over its own border.
                    for (BETINFO bb : s) {
                        // Bit 16 marks a spot whose stack is worth more than one chip of its face
                        // value, so only those spots get a border.
                        if (( ga.chipborderBets.get(bb) >> 16) > 0 ) {
                            bounds = bb.bounds;
                            dst.set(SCALE_SIZE(ga.X_OFFSET+bounds.left+bounds.right/2.0f-DS/2.0f, true),
                                    SCALE_SIZE(bounds.top+bounds.bottom/2-DS/2.0f, false),
                                    SCALE_SIZE(ga.X_OFFSET+bounds.left+bounds.right/2.0f+DS/2.0f, true),
                                    SCALE_SIZE(bounds.top+bounds.bottom/2.0f+DS/2.0f, false));

                            float penWidth = SCALE_SIZE(2, false);
                            // Shifted down by DS / 5 (3.8 units before scaling) plus the pen
                            // width, so the border shows below and to the right of the chip.
                            dst.set(dst.left +penWidth,
                                    dst.top + SCALE_SIZE(DS / 5.0f, false)+penWidth,
                                    dst.right + penWidth,
                                    dst.bottom +penWidth);
                            ga.gView.setMatrix(ga.gView.borderchippaint,dst);
                            canvas.drawRect(dst, ga.gView.borderchippaint);
                        }
                    }
                    for (BETINFO bb : s) {
                        // Strips the border flag so the key is a plain chip index again for
                        // smallchippaint.
                        int key = ga.chipborderBets.get(bb) & ~(1 << 16);
                        bounds = bb.bounds;
                        dst.set(SCALE_SIZE(ga.X_OFFSET+bounds.left+bounds.right/2.0f-DS/2.0f, true),
                                SCALE_SIZE(bounds.top+bounds.bottom/2.0f-DS/2.0f, false),
                                SCALE_SIZE(ga.X_OFFSET+bounds.left+bounds.right/2.0f+DS/2.0f, true),
                                SCALE_SIZE(bounds.top+bounds.bottom/2.0f+DS/2.0f, false));
                        ga.gView.setMatrix(ga.gView.smallchippaint[key],dst);
                        canvas.drawRect(dst, ga.gView.smallchippaint[key]);
                        if(ga.tournamentOverlay != null) {
                            //draw chip marker
                            dst.set(
                                    dst.centerX() - SCALE_SIZE((DS / 2.0f) * .271f, true),
                                    dst.top,
                                    dst.centerX() + SCALE_SIZE((DS / 2.0f) * .271f, true),
                                    dst.top + SCALE_SIZE((DS) * .325f, false));
                            ga.gView.setMatrix(ga.gView.markerpaint,dst);
                            canvas.drawRect(dst, ga.gView.markerpaint);

                        }

                    }

                    try {
                        count = ga.red_highlights.size();
                        if (count > 0) {
                            // this is the close button for one's own placed chip
                            ga.drawnBetVlaues.clear();
                            for (int i = ga.playerBets[0].size() - 1; i >= 0; i--) {
                                BETINFO b = ga.playerBets[0].elementAt(i);
                                bounds = b.bounds;
                                if (ga.drawnBetVlaues.containsKey(b))
                                    continue;
                                // Chips still moving get no close button.
                                if (b.tr.animating()) {
                                    continue;
                                }
                                // A DS4 square in the chip's top-right corner. With DS 19 and DS4
                                // 12 it starts 7 units in from the chip's left edge.
                                dst.set(
                                        SCALE_POS_16ms(ga.X_OFFSET + bounds.left + bounds.right / 2.0f - DS / 2.0f, true) + SCALE_SIZE(DS - DS4, false),
                                        SCALE_POS_16ms(bounds.top + bounds.bottom / 2.0f - DS / 2.0f, false),

                                        SCALE_POS_16ms(ga.X_OFFSET + bounds.left + bounds.right / 2.0f - DS / 2.0f, true) + SCALE_SIZE(DS, false),
                                        SCALE_POS_16ms(bounds.top + bounds.bottom / 2.0f - DS / 2.0f, false) + SCALE_SIZE(DS4, false)
                                );

                                if (ga.gView.small_closePaint != null) {
                                    ga.gView.setMatrix(ga.gView.small_closePaint,dst);
                                    canvas.drawRect(dst, ga.gView.small_closePaint);
                                }
                                ga.drawnBetVlaues.put(b, Boolean.TRUE);
                                if ( ga.drawnBetVlaues.size() >= betValueCount ) {
                                    // all chips drawn, stop the loop
                                    break;
                                }
                            }
                        }
                    } catch (Throwable t) {
                    }


                    if (ga.gView.gameViewState == 1 ) {
                        boolean doneAnimating = true;
                        boolean noMoreChips = true;
                        // Only slot 0 is checked. The other two slots of playerBets are not read
                        // here.
                        for (int k = 0; k < 1; k++) {
                            if (ga.playerBets[k].size() > 0) {
                                noMoreChips = false;
                            }
                            if ( ga.animatingBetValues.size() > 0 ){
                                partinvalidate();
                                doneAnimating = false;
                            }
                        }
                        // With no own chips left, the round ends unless a tournament player still
                        // reports pending work.
                        if ( noMoreChips){
                            doneAnimating = true;
                            if ( ga.tournamentOverlay != null ) {
                                for (int i = 0; i < ga.gr.players.size(); i++) {
                                    // A true result keeps the round open. The scan stops at that
                                    // player, and the rest are checked on a later frame.
                                    if (ga.gr.players.get(i).cleanUpTempSummary(true)) {
                                        partinvalidate();
                                        doneAnimating = false;
                                        break;
                                    }
                                    if (inAnimation){
                                        partinvalidate();
                                    }
                                }
                            }
                        }
                        // Runs once per round: the state change to 5 means this branch is not
                        // entered again.
                        if ( doneAnimating ){
                            ga.trackSpinWin();
                            ga.showwinstats();
                            ga.gView.gameViewState = 5;
                            // tournament room
                            if ( ga.gameType == 2 ){
                                // An ended tournament shows the popup with false. Otherwise a
                                // balance of zero or less shows it with true.
                                if ( ga.gr.endTournament() ){
                                    ga.tournamentOverlay.showTournamentEndPopup(false);
                                }
                                else if ( ga.chipsWorthLabel.getRealValue() <= 0 ){
                                    ga.tournamentOverlay.showTournamentEndPopup(true);
                                }
                            }
                            // Copied only when non-empty, so a round without own bets keeps the
                            // previous layout in older_playerBets.
                            if(ga.playerBets[0].size() != 0)
                            {
                                ga.older_playerBets[0].clear();
                                ga.older_playerBets[0].addAll(ga.playerBets[0]);
                            }
                            // Clears every per-round structure so the next round starts with no
                            // bets, undo history or return amounts.
                            ga.undo_bet_arr.clear();
                            ga.doubledownCount=0;
                            ga.playerBets[0].clear();
                            ga.undoStack.clear();
                            ga.betValues.clear();
                            ga.rebetused=false;
                            ga.single_total_bet_amount=0;
                            ga.returnAmount.clear();

                            if (ga.tournamentOverlay != null) {
                                // total_bet_amount is reset here only in tournament mode.
                                ga.total_bet_amount = 0;
                                for (int i = 0; i < ga.gr.players.size(); i++) {
                                    ga.gr.players.get(i).clearBetSummary();
                                }
                                ga.tournamentOverlay.mAdapter.notifyDataSetChanged();
                            }
                            if ( ga.miscTextView != null)
                                ga.miscTextView.myinvalidate();
                            partinvalidate();;
                            ga.gView.myinvalidate(false);
                        }
                        else {
                            partinvalidate();
                        }
                    }
                    else {
                        // Redraws while own chips are still moving.
                        if ( ga.animatingBetValues.size() > 0 ){
                            partinvalidate();
                        }
                        boolean dounanimation = false;
                        if ( ga.tournamentOverlay != null ) {
                            for (int i = 0; i < ga.gr.players.size(); i++) {
                                if (ga.gr.players.get(i).cleanUpTempSummary(false)) {
                                    dounanimation = true;
                                }
                            }
                        }
                        // Redraws while any tournament player's chip moves or reports pending
                        // work.
                        if (inAnimation||dounanimation){
                            partinvalidate();
                        }
                    }

                }
            }catch ( Throwable t ){}
        }
    }

}
