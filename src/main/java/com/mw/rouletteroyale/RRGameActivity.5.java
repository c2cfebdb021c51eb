package com.mw.rouletteroyale;
import android.view.View;

import z7.f_2;

/**
 * Game screen activity. Its bet spot tables and layout values are static, so every instance shares
 * them, and each call to initAmDS replaces them for all instances.
 */
public class RRGameActivity extends AbstractMasterActivity
    implements View.OnClickListener, View.OnTouchListener, f_2.b_2, f_2.c_2
{ 
    /**
     * Two-number spots on the vertical line between neighbouring columns. Row 0 holds the four
     * spots beside 0 and 37. Row k (1 to 11) holds the three spots on the line at BASE_X * (k +
     * 1), each pairing n with n + 3.
     */
    static BETINFO[][] rr_horizontal;
    /**
     * Spots on the horizontal lines inside one column. Row k (1 to 12) is column k: first the
     * three-number spot on the y = 153 line, then the row 1/2 split, then the row 2/3 split. Row 0
     * holds the two areas for the 0 and 37 pair.
     */
    static BETINFO[][] rr_vertical;
    /**
     * Spots where a column line meets a row line. Row k (1 to 11) sits on the line at BASE_X * (k
     * + 1): first the six-number spot at y = 153, then the two four-number corners. Row 0 holds
     * the five-number spot and the three-number spots beside 0 and 37.
     */
    static BETINFO[][] rr_corner;
    /**
     * Single numbers and outside boxes. Index n (0 to 37) is the spot for number n, so entries 0
     * to 37 must stay in number order. Indices 38 to 49 hold types 6 to 17.
     */
    static BETINFO[] rr_element;

    /**
     * Layout values that initAmDS reads while it builds the rectangles. They must be set before it
     * runs. The rectangles keep the values computed at that moment, so changing these later moves
     * nothing until initAmDS runs again.
     */
    static float MARGIN;
    static float BASE_X;
    static float BASE_Y;
    /**
     * Subtracted only from the literal x positions 292 and 268. Spots placed by multiples of
     * BASE_X ignore it.
     */
    static int X_OFFSET;
    /**
     * Added only to the top edge of the third row (numbers 3, 6, ... 36).
     */
    static int Y_OFFSET;
    /**
     * Shifts the number rows. The literal y values (153, 196, 97, 32 and the fixed spots beside 0)
     * are not shifted by it.
     */
    static int Y_OFFSET2;

    // Builds the hit areas of the betting table, one BETINFO per bet spot.
    public void initAmDS() {
     // getBetInfo takes a type, six number slots padded with -1, and the hit rectangle. The type
     // is not the count of numbers: types 1 to 4 match the count, but type 5 carries six numbers
     // and type 18 carries five. Rows here have different lengths (row 0 has four entries, the
     // rest three), so code walking these tables must use each row's own length. Each split spot
     // is a band 2 * MARGIN wide centred on a line, which is exactly the gap the inset single
     // cells leave. For example, the 1/4 band runs from BASE_X * 2 - MARGIN to BASE_X * 2 +
     // MARGIN, cell 1 ends at BASE_X * 2 - MARGIN, and cell 4 starts at BASE_X * 2 + MARGIN. So a
     // touch near the line picks the split, not a neighbouring cell.
     rr_horizontal = new BETINFO[][] {
         {getBetInfo(2, 0, 1, -1, -1, -1, -1, CGRectMake(292 - X_OFFSET, 121.0F, 12.0F, 23.0F)),
                 getBetInfo(2, 0, 2, -1, -1, -1, -1, CGRectMake(292 - X_OFFSET, 97.0F, 12.0F, 8.0F)),
                 getBetInfo(2, 37, 2, -1, -1, -1, -1, CGRectMake(292 - X_OFFSET, 77.0F, 12.0F, 8.0F)),
                 getBetInfo(2, 37, 3, -1, -1, -1, -1, CGRectMake(292 - X_OFFSET, 28.0F, 12.0F, 32.0F))},
         {getBetInfo(2, 1, 4, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 2, 5, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 3, 6, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 4, 7, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 5, 8, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 6, 9, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 7, 10, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 8, 11, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 9, 12, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 10, 13, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 11, 14, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 12, 15, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 13, 16, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 14, 17, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 15, 18, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 16, 19, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 17, 20, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 18, 21, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 19, 22, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 20, 23, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 21, 24, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 22, 25, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 23, 26, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 24, 27, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 25, 28, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 26, 29, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 27, 30, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 28, 31, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 29, 32, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 30, 33, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))},
         {getBetInfo(2, 31, 34, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F - MARGIN, Y_OFFSET2 + 105 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 32, 35, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F - MARGIN, Y_OFFSET2 + 62 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                 getBetInfo(2, 33, 36, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F - MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))}
     };

     // The row splits are bands on the lines Y_OFFSET2 + 105 and Y_OFFSET2 + 62. Row 2's cell ends
     // at Y_OFFSET2 + 62 + BASE_Y, so these bands meet the cell borders only while BASE_Y equals
     // the row spacing of 105 - 62 = 43. The pair (0, 37) has two entries with the same numbers at
     // different places. The second entry's y is the midpoint of the two row lines less MARGIN:
     // (105 + 62) / 2 = 83.5, so its band covers Y_OFFSET2 + 83.5 - MARGIN to Y_OFFSET2 + 83.5 +
     // MARGIN.
     rr_vertical = new BETINFO[][] {
         {getBetInfo(2, 0, 37, -1, -1, -1, -1, CGRectMake(268 - X_OFFSET, 146.0F, 22.0F, 8.0F)),
                 getBetInfo(2, 0, 37, -1, -1, -1, -1, CGRectMake(MARGIN, (Y_OFFSET2 + 105 - MARGIN + 62.0F + Y_OFFSET2 - MARGIN) / 2.0F, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 1, 2, 3, -1, -1, -1, CGRectMake(BASE_X + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 1, 2, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 2, 3, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 4, 5, 6, -1, -1, -1, CGRectMake(BASE_X * 2.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 4, 5, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 5, 6, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 7, 8, 9, -1, -1, -1, CGRectMake(BASE_X * 3.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 7, 8, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 8, 9, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 10, 11, 12, -1, -1, -1, CGRectMake(BASE_X * 4.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 10, 11, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 11, 12, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 13, 14, 15, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 13, 14, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 14, 15, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 16, 17, 18, -1, -1, -1, CGRectMake(BASE_X * 6.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 16, 17, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 17, 18, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 19, 20, 21, -1, -1, -1, CGRectMake(BASE_X * 7.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 19, 20, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 20, 21, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 22, 23, 24, -1, -1, -1, CGRectMake(BASE_X * 8.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 22, 23, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 23, 24, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 25, 26, 27, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 25, 26, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 26, 27, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 28, 29, 30, -1, -1, -1, CGRectMake(BASE_X * 10.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 28, 29, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 29, 30, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 31, 32, 33, -1, -1, -1, CGRectMake(BASE_X * 11.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 31, 32, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 32, 33, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(3, 34, 35, 36, -1, -1, -1, CGRectMake(BASE_X * 12.0F + MARGIN, 153.0F - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 34, 35, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F + MARGIN, Y_OFFSET2 + 105 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(2, 35, 36, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F + MARGIN, Y_OFFSET2 + 62 - MARGIN, BASE_X - MARGIN * 2.0F, MARGIN * 2.0F))}
     };

     // Each corner is a square 2 * MARGIN on a side, centred where a column line crosses a row
     // line or the y = 153 line. For example, (5, 1..6) sits at x = BASE_X * 2 - MARGIN, y = 153 -
     // MARGIN, where the line between numbers 1-3 and 4-6 meets y = 153. Row 0 starts with the
     // only type 18 spot, on the line between the 0/37 column and column 1. Its other three
     // entries use fixed coordinates from 292 - X_OFFSET, like row 0 of rr_horizontal.
     rr_corner = new BETINFO[][] {
         {getBetInfo(18, 0, 1, 2, 3, 37, -1, CGRectMake(BASE_X - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(3, 0, 1, 2, -1, -1, -1, CGRectMake(292 - X_OFFSET, 105.0F, 11.0F, 16.0F)),
                 getBetInfo(3, 0, 37, 2, -1, -1, -1, CGRectMake(292 - X_OFFSET, 85.0F, 11.0F, 12.0F)),
                 getBetInfo(3, 37, 2, 3, -1, -1, -1, CGRectMake(292 - X_OFFSET, 60.0F, 11.0F, 16.0F))},
         {getBetInfo(5, 1, 2, 3, 4, 5, 6, CGRectMake(BASE_X * 2.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 1, 2, 4, 5, -1, -1, CGRectMake(BASE_X * 2.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)),
                 getBetInfo(4, 2, 3, 5, 6, -1, -1, CGRectMake(BASE_X * 2.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 4, 5, 6, 7, 8, 9, CGRectMake(BASE_X * 3.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 4, 5, 7, 8, -1, -1, CGRectMake(BASE_X * 3.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 5, 6, 8, 9, -1, -1, CGRectMake(BASE_X * 3.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 7, 8, 9, 10, 11, 12, CGRectMake(BASE_X * 4.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 7, 8, 10, 11, -1, -1, CGRectMake(BASE_X * 4.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 8, 9, 11, 12, -1, -1, CGRectMake(BASE_X * 4.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 10, 11, 12, 13, 14, 15, CGRectMake(BASE_X * 5.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 10, 11, 13, 14, -1, -1, CGRectMake(BASE_X * 5.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 11, 12, 14, 15, -1, -1, CGRectMake(BASE_X * 5.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 13, 14, 15, 16, 17, 18, CGRectMake(BASE_X * 6.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 13, 14, 16, 17, -1, -1, CGRectMake(BASE_X * 6.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 14, 15, 17, 18, -1, -1, CGRectMake(BASE_X * 6.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 16, 17, 18, 19, 20, 21, CGRectMake(BASE_X * 7.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 16, 17, 19, 20, -1, -1, CGRectMake(BASE_X * 7.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 17, 18, 20, 21, -1, -1, CGRectMake(BASE_X * 7.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 19, 20, 21, 22, 23, 24, CGRectMake(BASE_X * 8.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 19, 20, 22, 23, -1, -1, CGRectMake(BASE_X * 8.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 20, 21, 23, 24, -1, -1, CGRectMake(BASE_X * 8.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 22, 23, 24, 25, 26, 27, CGRectMake(BASE_X * 9.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 22, 23, 25, 26, -1, -1, CGRectMake(BASE_X * 9.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 23, 24, 26, 27, -1, -1, CGRectMake(BASE_X * 9.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 25, 26, 27, 28, 29, 30, CGRectMake(BASE_X * 10.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 25, 26, 28, 29, -1, -1, CGRectMake(BASE_X * 10.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 26, 27, 29, 30, -1, -1, CGRectMake(BASE_X * 10.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 28, 29, 30, 31, 32, 33, CGRectMake(BASE_X * 11.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 28, 29, 31, 32, -1, -1, CGRectMake(BASE_X * 11.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 29, 30, 32, 33, -1, -1, CGRectMake(BASE_X * 11.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))},
         {getBetInfo(5, 31, 32, 33, 34, 35, 36, CGRectMake(BASE_X * 12.0F - MARGIN, 153.0F - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 31, 32, 34, 35, -1, -1, CGRectMake(BASE_X * 12.0F - MARGIN, Y_OFFSET2 + 105 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F)), 
                 getBetInfo(4, 32, 33, 35, 36, -1, -1, CGRectMake(BASE_X * 12.0F - MARGIN, Y_OFFSET2 + 62 - MARGIN, MARGIN * 2.0F, MARGIN * 2.0F))}
     };

        // Number n sits in column (n - 1) / 3 + 1 and row (n - 1) % 3 + 1. For example, 14 is
        // column 5, row 2, at x = BASE_X * 5 + MARGIN, y = Y_OFFSET2 + 62 + MARGIN. Every cell is
        // inset by MARGIN on all sides, which leaves room for the split bands. 0 and 37 share
        // column 0 at fixed heights rather than on the row grid: 37 ends at 91 - MARGIN and 0
        // starts at 97. Types 6 to 17 carry no numbers, all six slots are -1, so the type alone
        // identifies them. The boxes at y = 153 + MARGIN are four columns wide: types 6, 7 and 8
        // cover columns 1-4, 5-8 and 9-12. The boxes at y = 196 + MARGIN are two columns wide, and
        // their types do not run left to right; by x they are 11, 13, 9, 10, 14, 12. Types 15, 16
        // and 17 sit in column 13 at the heights of rows 1, 2 and 3.
        rr_element = new BETINFO[] {
                getBetInfo(1, 0, -1, -1, -1, -1, -1, CGRectMake(MARGIN, 97.0F, BASE_X - MARGIN * 2.0F, 57.0F - MARGIN)),

                getBetInfo(1, 1, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 2, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 3, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 4, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 5, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 6, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 2.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 7, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 8, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 9, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 10, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 11, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 12, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 4.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 13, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 14, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 15, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 16, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 17, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 18, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 6.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 19, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 20, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 21, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 22, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 23, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 24, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 8.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 25, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 26, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 27, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 28, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 29, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 30, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 10.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 31, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 32, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 33, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 34, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 35, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(1, 36, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 12.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),

                getBetInfo(1, 37, -1, -1, -1, -1, -1, CGRectMake(MARGIN, 32.0F, BASE_X - MARGIN * 2.0F, 59.0F - MARGIN)),

                getBetInfo(6, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, MARGIN + 153.0F, BASE_X * 4.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(7, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, MARGIN + 153.0F, BASE_X * 4.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(8, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, MARGIN + 153.0F, BASE_X * 4.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(9, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 5.0F + MARGIN, MARGIN + 196.0F, BASE_X * 2.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(10, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 7.0F + MARGIN, MARGIN + 196.0F, BASE_X * 2.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(11, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X + MARGIN, MARGIN + 196.0F, BASE_X * 2.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(12, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 11.0F + MARGIN, MARGIN + 196.0F, BASE_X * 2.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(13, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 3.0F + MARGIN, MARGIN + 196.0F, BASE_X * 2.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(14, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 9.0F + MARGIN, MARGIN + 196.0F, BASE_X * 2.0F - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(15, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 13.0F + MARGIN, Y_OFFSET2 + 105 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(16, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 13.0F + MARGIN, Y_OFFSET2 + 62 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F)),
                getBetInfo(17, -1, -1, -1, -1, -1, -1, CGRectMake(BASE_X * 13.0F + MARGIN, Y_OFFSET + Y_OFFSET2 + MARGIN, BASE_X - MARGIN * 2.0F, BASE_Y - MARGIN * 2.0F))
        };
    }
}
