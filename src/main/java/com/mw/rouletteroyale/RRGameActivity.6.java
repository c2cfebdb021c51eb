package com.mw.rouletteroyale;

import android.view.View;

import z7.f_2;

/**
 * Game screen. The bet-area tables below are static, so every instance shares whichever set initDS
 * or initAmDS built last.
 */
public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener, View.OnTouchListener,
        f_2.b_2, f_2.c_2 {

    /**
     * Width of one board column. Column k (1 to 12) starts at BASE_X * k and holds numbers 3k-2,
     * 3k-1 and 3k. Column 0 is zero, and column 13 holds the three row-end areas.
     */
    static float BASE_X;
    /**
     * Height of one row, used both for number cells and for the areas below the grid.
     */
    static float BASE_Y;
    /**
     * The top number row (3, 6, ... 36) starts at Y_OFFSET + Y_OFFSET2. The other two rows start
     * at Y_OFFSET2 + 62 and Y_OFFSET2 + 105.
     */
    static int Y_OFFSET;
    /**
     * Added to every row position inside the grid. The lines at 153 and 196 are absolute and are
     * not shifted by it.
     */
    static int Y_OFFSET2;
    /**
     * Half the thickness of every border strip, and the inset of every cell from its border. It
     * has to stay below half of BASE_X and BASE_Y, or sizes such as BASE_X - MARGIN * 2 reach zero
     * or go negative.
     */
    static float MARGIN;

    /**
     * When true, initDS hands over to initAmDS, and none of the tables are built from the layout
     * below.
     */
    boolean american = false;

    /**
     * Indexed by number for 0 to 36, so rr_element[n] is the single-number area for n. Indices 37
     * to 48 hold the areas of kind 6 to 17, which list no numbers.
     */
    static BETINFO[] rr_element;
    /**
     * [column][row] of two-number strips on the border to the left of each column.
     * rr_horizontal[0] pairs 0 with 1, 2 and 3. For k of 1 or more, rr_horizontal[k][r] pairs
     * 3k-2+r with 3k+1+r, and row 0 is the lowest number; e.g. rr_horizontal[4] is 10/13, 11/14,
     * 12/15.
     */
    static BETINFO[][] rr_horizontal;
    static BETINFO[][] rr_vertical;
    /**
     * [column][slot] of the squares where strips cross on a column's left border. rr_corner[0] is
     * 0-1-2-3, 0-1-2, 0-2-3. For k of 1 or more, slot 0 holds the six numbers 3k-2 to 3k+3 and
     * slots 1 and 2 hold four numbers each; e.g. rr_corner[4] is 10 to 15, 10/11/13/14,
     * 11/12/14/15.
     */
    static BETINFO[][] rr_corner;


    // Builds the bet areas of the standard (non-American) board and stores them in the rr_ tables.
    public void initDS() {
        // Returns before any rr_ table is touched, so on the American board the tables hold only
        // what initAmDS stores.
        if (american) {
            initAmDS();
            return;
        }
        // Each call passes a kind, six number slots with -1 where unused, and a rectangle laid out
        // as x, y, width, height. Kind 1 is a single number; kinds 2, 3 and 4 cover that many
        // numbers; kind 5 covers six; kinds 6 to 17 list no numbers. This group is made of strips
        // 2 * MARGIN wide, centred on the vertical border at BASE_X * k, that fit between cells
        // inset by MARGIN. With BASE_X 40 and MARGIN 5, for instance, column 1's cells span x 45
        // to 75, the strip on the border at 80 spans 75 to 85, and column 2's cells start at 85.
        BETINFO BETINFO01 = (getBetInfo(2, 0, 1, -1, -1, -1, -1, CGRectMake(BASE_X - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO02 = (getBetInfo(2, 0, 2, -1, -1, -1, -1, CGRectMake(BASE_X - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO03 = (getBetInfo(2, 0, 3, -1, -1, -1, -1, CGRectMake(BASE_X - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        // From here each group of three repeats the zero-border pattern one column further right:
        // the x factor grows by 1, and both numbers grow by 3.
        BETINFO BETINFO04 = (getBetInfo(2, 1, 4, -1, -1, -1, -1, CGRectMake(BASE_X * 2 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO05 = (getBetInfo(2, 2, 5, -1, -1, -1, -1, CGRectMake(BASE_X * 2 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO06 = (getBetInfo(2, 3, 6, -1, -1, -1, -1, CGRectMake(BASE_X * 2 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO07 = (getBetInfo(2, 4, 7, -1, -1, -1, -1, CGRectMake(BASE_X * 3 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO08 = (getBetInfo(2, 5, 8, -1, -1, -1, -1, CGRectMake(BASE_X * 3 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO09 = (getBetInfo(2, 6, 9, -1, -1, -1, -1, CGRectMake(BASE_X * 3 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO10 = (getBetInfo(2, 7, 10, -1, -1, -1, -1, CGRectMake(BASE_X * 4 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO11 = (getBetInfo(2, 8, 11, -1, -1, -1, -1, CGRectMake(BASE_X * 4 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO12 = (getBetInfo(2, 9, 12, -1, -1, -1, -1, CGRectMake(BASE_X * 4 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO13 = (getBetInfo(2, 10, 13, -1, -1, -1, -1, CGRectMake(BASE_X * 5 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO14 = (getBetInfo(2, 11, 14, -1, -1, -1, -1, CGRectMake(BASE_X * 5 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO15 = (getBetInfo(2, 12, 15, -1, -1, -1, -1, CGRectMake(BASE_X * 5 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO16 = (getBetInfo(2, 13, 16, -1, -1, -1, -1, CGRectMake(BASE_X * 6 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO17 = (getBetInfo(2, 14, 17, -1, -1, -1, -1, CGRectMake(BASE_X * 6 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO18 = (getBetInfo(2, 15, 18, -1, -1, -1, -1, CGRectMake(BASE_X * 6 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO19 = (getBetInfo(2, 16, 19, -1, -1, -1, -1, CGRectMake(BASE_X * 7 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO20 = (getBetInfo(2, 17, 20, -1, -1, -1, -1, CGRectMake(BASE_X * 7 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO21 = (getBetInfo(2, 18, 21, -1, -1, -1, -1, CGRectMake(BASE_X * 7 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO22 = (getBetInfo(2, 19, 22, -1, -1, -1, -1, CGRectMake(BASE_X * 8 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO23 = (getBetInfo(2, 20, 23, -1, -1, -1, -1, CGRectMake(BASE_X * 8 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO24 = (getBetInfo(2, 21, 24, -1, -1, -1, -1, CGRectMake(BASE_X * 8 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO25 = (getBetInfo(2, 22, 25, -1, -1, -1, -1, CGRectMake(BASE_X * 9 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO26 = (getBetInfo(2, 23, 26, -1, -1, -1, -1, CGRectMake(BASE_X * 9 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO27 = (getBetInfo(2, 24, 27, -1, -1, -1, -1, CGRectMake(BASE_X * 9 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO28 = (getBetInfo(2, 25, 28, -1, -1, -1, -1, CGRectMake(BASE_X * 10 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO29 = (getBetInfo(2, 26, 29, -1, -1, -1, -1, CGRectMake(BASE_X * 10 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO30 = (getBetInfo(2, 27, 30, -1, -1, -1, -1, CGRectMake(BASE_X * 10 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO31 = (getBetInfo(2, 28, 31, -1, -1, -1, -1, CGRectMake(BASE_X * 11 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO32 = (getBetInfo(2, 29, 32, -1, -1, -1, -1, CGRectMake(BASE_X * 11 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO33 = (getBetInfo(2, 30, 33, -1, -1, -1, -1, CGRectMake(BASE_X * 11 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO34 = (getBetInfo(2, 31, 34, -1, -1, -1, -1, CGRectMake(BASE_X * 12 - MARGIN, Y_OFFSET2 + 105 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO35 = (getBetInfo(2, 32, 35, -1, -1, -1, -1, CGRectMake(BASE_X * 12 - MARGIN, Y_OFFSET2 + 62 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO36 = (getBetInfo(2, 33, 36, -1, -1, -1, -1, CGRectMake(BASE_X * 12 - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO37 = (getBetInfo(3, 1, 2, 3, -1, -1, -1, CGRectMake(BASE_X + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO38 = (getBetInfo(2, 1, 2, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO39 = (getBetInfo(2, 2, 3, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO40 = (getBetInfo(3, 4, 5, 6, -1, -1, -1, CGRectMake(BASE_X * 2 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO41 = (getBetInfo(2, 4, 5, -1, -1, -1, -1, CGRectMake(BASE_X * 2 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO42 = (getBetInfo(2, 5, 6, -1, -1, -1, -1, CGRectMake(BASE_X * 2 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO43 = (getBetInfo(3, 7, 8, 9, -1, -1, -1, CGRectMake(BASE_X * 3 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO44 = (getBetInfo(2, 7, 8, -1, -1, -1, -1, CGRectMake(BASE_X * 3 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO45 = (getBetInfo(2, 8, 9, -1, -1, -1, -1, CGRectMake(BASE_X * 3 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO46 = (getBetInfo(3, 10, 11, 12, -1, -1, -1, CGRectMake(BASE_X * 4 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO47 = (getBetInfo(2, 10, 11, -1, -1, -1, -1, CGRectMake(BASE_X * 4 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO48 = (getBetInfo(2, 11, 12, -1, -1, -1, -1, CGRectMake(BASE_X * 4 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO49 = (getBetInfo(3, 13, 14, 15, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO50 = (getBetInfo(2, 13, 14, -1, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO51 = (getBetInfo(2, 14, 15, -1, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO52 = (getBetInfo(3, 16, 17, 18, -1, -1, -1, CGRectMake(BASE_X * 6 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO53 = (getBetInfo(2, 16, 17, -1, -1, -1, -1, CGRectMake(BASE_X * 6 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO54 = (getBetInfo(2, 17, 18, -1, -1, -1, -1, CGRectMake(BASE_X * 6 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO55 = (getBetInfo(3, 19, 20, 21, -1, -1, -1, CGRectMake(BASE_X * 7 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO56 = (getBetInfo(2, 19, 20, -1, -1, -1, -1, CGRectMake(BASE_X * 7 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO57 = (getBetInfo(2, 20, 21, -1, -1, -1, -1, CGRectMake(BASE_X * 7 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO58 = (getBetInfo(3, 22, 23, 24, -1, -1, -1, CGRectMake(BASE_X * 8 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO59 = (getBetInfo(2, 22, 23, -1, -1, -1, -1, CGRectMake(BASE_X * 8 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO60 = (getBetInfo(2, 23, 24, -1, -1, -1, -1, CGRectMake(BASE_X * 8 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO61 = (getBetInfo(3, 25, 26, 27, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO62 = (getBetInfo(2, 25, 26, -1, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO63 = (getBetInfo(2, 26, 27, -1, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO64 = (getBetInfo(3, 28, 29, 30, -1, -1, -1, CGRectMake(BASE_X * 10 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO65 = (getBetInfo(2, 28, 29, -1, -1, -1, -1, CGRectMake(BASE_X * 10 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO66 = (getBetInfo(2, 29, 30, -1, -1, -1, -1, CGRectMake(BASE_X * 10 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO67 = (getBetInfo(3, 31, 32, 33, -1, -1, -1, CGRectMake(BASE_X * 11 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO68 = (getBetInfo(2, 31, 32, -1, -1, -1, -1, CGRectMake(BASE_X * 11 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO69 = (getBetInfo(2, 32, 33, -1, -1, -1, -1, CGRectMake(BASE_X * 11 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO70 = (getBetInfo(3, 34, 35, 36, -1, -1, -1, CGRectMake(BASE_X * 12 + MARGIN, 153 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO71 = (getBetInfo(2, 34, 35, -1, -1, -1, -1, CGRectMake(BASE_X * 12 + MARGIN, Y_OFFSET2 + 105 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO72 = (getBetInfo(2, 35, 36, -1, -1, -1, -1, CGRectMake(BASE_X * 12 + MARGIN, Y_OFFSET2 + 62 - MARGIN,
                BASE_X - MARGIN * 2, MARGIN * 2)));
        // Squares 2 * MARGIN on each side, placed where the two kinds of strips cross. On zero's
        // border the kind matches the number count (4 for 0-1-2-3, 3 for 0-1-2 and 0-2-3).
        BETINFO BETINFO73 = (getBetInfo(4, 0, 1, 2, 3, -1, -1, CGRectMake(BASE_X - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO74 = (getBetInfo(3, 0, 1, 2, -1, -1, -1, CGRectMake(BASE_X - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO75 = (getBetInfo(3, 0, 2, 3, -1, -1, -1, CGRectMake(BASE_X - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO76 = (getBetInfo(5, 1, 2, 3, 4, 5, 6, CGRectMake(BASE_X * 2 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO77 = (getBetInfo(4, 1, 2, 4, 5, -1, -1, CGRectMake(BASE_X * 2 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO78 = (getBetInfo(4, 2, 3, 5, 6, -1, -1, CGRectMake(BASE_X * 2 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO79 = (getBetInfo(5, 4, 5, 6, 7, 8, 9, CGRectMake(BASE_X * 3 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO80 = (getBetInfo(4, 4, 5, 7, 8, -1, -1, CGRectMake(BASE_X * 3 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO81 = (getBetInfo(4, 5, 6, 8, 9, -1, -1, CGRectMake(BASE_X * 3 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO82 = (getBetInfo(5, 7, 8, 9, 10, 11, 12, CGRectMake(BASE_X * 4 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO83 = (getBetInfo(4, 7, 8, 10, 11, -1, -1, CGRectMake(BASE_X * 4 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO84 = (getBetInfo(4, 8, 9, 11, 12, -1, -1, CGRectMake(BASE_X * 4 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO85 = (getBetInfo(5, 10, 11, 12, 13, 14, 15, CGRectMake(BASE_X * 5 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO86 = (getBetInfo(4, 10, 11, 13, 14, -1, -1, CGRectMake(BASE_X * 5 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO87 = (getBetInfo(4, 11, 12, 14, 15, -1, -1, CGRectMake(BASE_X * 5 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO88 = (getBetInfo(5, 13, 14, 15, 16, 17, 18, CGRectMake(BASE_X * 6 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO89 = (getBetInfo(4, 13, 14, 16, 17, -1, -1, CGRectMake(BASE_X * 6 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO90 = (getBetInfo(4, 14, 15, 17, 18, -1, -1, CGRectMake(BASE_X * 6 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO91 = (getBetInfo(5, 16, 17, 18, 19, 20, 21, CGRectMake(BASE_X * 7 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO92 = (getBetInfo(4, 16, 17, 19, 20, -1, -1, CGRectMake(BASE_X * 7 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO93 = (getBetInfo(4, 17, 18, 20, 21, -1, -1, CGRectMake(BASE_X * 7 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO94 = (getBetInfo(5, 19, 20, 21, 22, 23, 24, CGRectMake(BASE_X * 8 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO95 = (getBetInfo(4, 19, 20, 22, 23, -1, -1, CGRectMake(BASE_X * 8 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO96 = (getBetInfo(4, 20, 21, 23, 24, -1, -1, CGRectMake(BASE_X * 8 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO97 = (getBetInfo(5, 22, 23, 24, 25, 26, 27, CGRectMake(BASE_X * 9 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO98 = (getBetInfo(4, 22, 23, 25, 26, -1, -1, CGRectMake(BASE_X * 9 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO99 = (getBetInfo(4, 23, 24, 26, 27, -1, -1, CGRectMake(BASE_X * 9 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO100 = (getBetInfo(5, 25, 26, 27, 28, 29, 30, CGRectMake(BASE_X * 10 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO101 = (getBetInfo(4, 25, 26, 28, 29, -1, -1, CGRectMake(BASE_X * 10 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO102 = (getBetInfo(4, 26, 27, 29, 30, -1, -1, CGRectMake(BASE_X * 10 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO103 = (getBetInfo(5, 28, 29, 30, 31, 32, 33, CGRectMake(BASE_X * 11 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO104 = (getBetInfo(4, 28, 29, 31, 32, -1, -1, CGRectMake(BASE_X * 11 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO105 = (getBetInfo(4, 29, 30, 32, 33, -1, -1, CGRectMake(BASE_X * 11 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO106 = (getBetInfo(5, 31, 32, 33, 34, 35, 36, CGRectMake(BASE_X * 12 - MARGIN, 153 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO107 = (getBetInfo(4, 31, 32, 34, 35, -1, -1, CGRectMake(BASE_X * 12 - MARGIN, Y_OFFSET2 + 105 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO108 = (getBetInfo(4, 32, 33, 35, 36, -1, -1, CGRectMake(BASE_X * 12 - MARGIN, Y_OFFSET2 + 62 - MARGIN,
                MARGIN * 2, MARGIN * 2)));
        BETINFO BETINFO109 = (getBetInfo(1, 0, -1, -1, -1, -1, -1, CGRectMake(MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, 153 - (Y_OFFSET + Y_OFFSET2) - MARGIN * 2)));
        // Local names run out of step with the numbers: BETINFO112 holds 2 and BETINFO111 holds 3.
        // This is why rr_element is filled by number rather than by name.
        BETINFO BETINFO110 = (getBetInfo(1, 1, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO112 = (getBetInfo(1, 2, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO111 = (getBetInfo(1, 3, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO115 = (getBetInfo(1, 4, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 2 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO114 = (getBetInfo(1, 5, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 2 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO113 = (getBetInfo(1, 6, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 2 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO118 = (getBetInfo(1, 7, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO117 = (getBetInfo(1, 8, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO116 = (getBetInfo(1, 9, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO121 = (getBetInfo(1, 10, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 4 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO120 = (getBetInfo(1, 11, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 4 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO119 = (getBetInfo(1, 12, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 4 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO124 = (getBetInfo(1, 13, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO123 = (getBetInfo(1, 14, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO122 = (getBetInfo(1, 15, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO127 = (getBetInfo(1, 16, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 6 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO126 = (getBetInfo(1, 17, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 6 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO125 = (getBetInfo(1, 18, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 6 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO130 = (getBetInfo(1, 19, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO129 = (getBetInfo(1, 20, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO128 = (getBetInfo(1, 21, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO133 = (getBetInfo(1, 22, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 8 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO132 = (getBetInfo(1, 23, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 8 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO131 = (getBetInfo(1, 24, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 8 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO136 = (getBetInfo(1, 25, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO135 = (getBetInfo(1, 26, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO134 = (getBetInfo(1, 27, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO139 = (getBetInfo(1, 28, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 10 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO138 = (getBetInfo(1, 29, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 10 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO137 = (getBetInfo(1, 30, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 10 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO142 = (getBetInfo(1, 31, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO141 = (getBetInfo(1, 32, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO140 = (getBetInfo(1, 33, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO145 = (getBetInfo(1, 34, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 12 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO144 = (getBetInfo(1, 35, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 12 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO143 = (getBetInfo(1, 36, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 12 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO146 = (getBetInfo(6, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, 153 + MARGIN,
                BASE_X * 4 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO147 = (getBetInfo(7, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, 153 + MARGIN,
                BASE_X * 4 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO148 = (getBetInfo(8, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, 153 + MARGIN,
                BASE_X * 4 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        // The second row below the grid starts at 196, which is 43 below 153, the same gap as
        // between rows 62 and 105. Its areas are two columns wide. Kind codes here do not follow
        // position: from left to right they are 11, 13, 9, 10, 14, 12.
        BETINFO BETINFO149 = (getBetInfo(9, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5 + MARGIN, 196 + MARGIN,
                BASE_X * 2 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO150 = (getBetInfo(10, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7 + MARGIN, 196 + MARGIN,
                BASE_X * 2 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO151 = (getBetInfo(11, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, 196 + MARGIN,
                BASE_X * 2 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO152 = (getBetInfo(12, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11 + MARGIN, 196 + MARGIN,
                BASE_X * 2 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO153 = (getBetInfo(13, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3 + MARGIN, 196 + MARGIN,
                BASE_X * 2 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO154 = (getBetInfo(14, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9 + MARGIN, 196 + MARGIN,
                BASE_X * 2 - MARGIN * 2, BASE_Y - MARGIN * 2)));
        // Column 13, to the right of 34 to 36, has one area per row. Kind 15 is on the row of 1,
        // 4, ... 34, kind 16 on the middle row, and kind 17 on the top row.
        BETINFO BETINFO155 = (getBetInfo(15, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 13 + MARGIN, Y_OFFSET2 + 105 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO156 = (getBetInfo(16, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 13 + MARGIN, Y_OFFSET2 + 62 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        BETINFO BETINFO157 = (getBetInfo(17, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 13 + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN,
                BASE_X - MARGIN * 2, BASE_Y - MARGIN * 2)));
        // Each table gets twelve rows, one per column, with the inner order fixing the slot
        // meanings given at the field declarations. New arrays are assigned on every call, so a
        // reference taken earlier keeps the old areas.
        rr_corner = (new BETINFO[][]{{BETINFO73, BETINFO74, BETINFO75}, {BETINFO76, BETINFO77, BETINFO78},
                {BETINFO79, BETINFO80, BETINFO81}, {BETINFO82, BETINFO83, BETINFO84}, {BETINFO85, BETINFO86, BETINFO87},
                {BETINFO88, BETINFO89, BETINFO90}, {BETINFO91, BETINFO92, BETINFO93}, {BETINFO94, BETINFO95, BETINFO96},
                {BETINFO97, BETINFO98, BETINFO99}, {BETINFO100, BETINFO101, BETINFO102}, {BETINFO103, BETINFO104, BETINFO105},
                {BETINFO106, BETINFO107, BETINFO108}});
        rr_vertical = (new BETINFO[][]{{BETINFO37, BETINFO38, BETINFO39}, {BETINFO40, BETINFO41, BETINFO42},
                {BETINFO43, BETINFO44, BETINFO45}, {BETINFO46, BETINFO47, BETINFO48}, {BETINFO49, BETINFO50, BETINFO51},
                {BETINFO52, BETINFO53, BETINFO54}, {BETINFO55, BETINFO56, BETINFO57}, {BETINFO58, BETINFO59, BETINFO60},
                {BETINFO61, BETINFO62, BETINFO63}, {BETINFO64, BETINFO65, BETINFO66}, {BETINFO67, BETINFO68, BETINFO69},
                {BETINFO70, BETINFO71, BETINFO72}});
        rr_horizontal = (new BETINFO[][]{{BETINFO01, BETINFO02, BETINFO03}, {BETINFO04, BETINFO05, BETINFO06},
                {BETINFO07, BETINFO08, BETINFO09}, {BETINFO10, BETINFO11, BETINFO12}, {BETINFO13, BETINFO14, BETINFO15},
                {BETINFO16, BETINFO17, BETINFO18}, {BETINFO19, BETINFO20, BETINFO21}, {BETINFO22, BETINFO23, BETINFO24},
                {BETINFO25, BETINFO26, BETINFO27}, {BETINFO28, BETINFO29, BETINFO30}, {BETINFO31, BETINFO32, BETINFO33},
                {BETINFO34, BETINFO35, BETINFO36}});
        // Position is the lookup key. Entries 0 to 36 must stay in number order, followed by kinds
        // 6 to 17 in ascending order at indices 37 to 48.
        rr_element = (new BETINFO[]{BETINFO109, BETINFO110, BETINFO112, BETINFO111, BETINFO115, BETINFO114, BETINFO113,
                BETINFO118, BETINFO117, BETINFO116, BETINFO121, BETINFO120, BETINFO119, BETINFO124, BETINFO123, BETINFO122,
                BETINFO127, BETINFO126, BETINFO125, BETINFO130, BETINFO129, BETINFO128, BETINFO133, BETINFO132, BETINFO131,
                BETINFO136, BETINFO135, BETINFO134, BETINFO139, BETINFO138, BETINFO137, BETINFO142, BETINFO141, BETINFO140,
                BETINFO145, BETINFO144, BETINFO143, BETINFO146, BETINFO147, BETINFO148, BETINFO149, BETINFO150, BETINFO151,
                BETINFO152, BETINFO153, BETINFO154, BETINFO155, BETINFO156, BETINFO157});
    }

}
