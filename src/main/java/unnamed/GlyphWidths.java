/*
 * Builds one fixed table of int values, 20 rows by 120 columns, and publishes it through the grid
 * field. The constructor is the class's only behaviour. Each row is filled by explicit assignments
 * into a fresh zeroed array, so nonzero entries are sparse in the upper rows and dense in rows
 * 17–19. Many rows hold values that mirror each other around column 56, around column 76.5 (column
 * c pairs with 153 − c) or around column 112.
 */
package unnamed;

/**
 * Level 24's grid, 20 rows by 120 columns. Every instance builds its own copy in the constructor.
 */
public final class GlyphWidths {
    /**
     * Indexed as grid[row][column], with row 0-19 and column 0-119; any other index throws
     * ArrayIndexOutOfBoundsException. The field is public and mutable, so a write through it
     * changes the table for every holder of this instance.
     */
    public int[][] grid;

    /**
     * Every row is allocated, so no entry of grid is null after construction. Columns that are
     * never assigned keep Java's default of 0, so reading 0 cannot tell an unset column from a
     * stored zero.
     */
    public GlyphWidths() {
        // The outer array is published to grid only at the end, so the field stays null until
        // all 20 rows are filled. Every value stored below is a multiple of 16, from 16 up to 624.
        int[][] rows = new int[20][];
        int[] row0 = new int[120];
        // Columns 66–87 hold 80, except the middle pair 76 and 77, which hold 64. The run reads
        // the same from either end, with column c matching column 153 − c.
        row0[66] = 80; row0[67] = 80; row0[68] = 80; row0[69] = 80; row0[70] = 80; row0[71] = 80; row0[72] = 80; row0[73] = 80; row0[74] = 80; row0[75] = 80; row0[76] = 64; row0[77] = 64; row0[78] = 80; row0[79] = 80; row0[80] = 80; row0[81] = 80; row0[82] = 80; row0[83] = 80; row0[84] = 80; row0[85] = 80; row0[86] = 80; row0[87] = 80;
        // Each rowN is a fresh local array stored once, so no two rows share storage, and a write
        // to grid[0][n] leaves every other row untouched.
        rows[0] = row0;

        int[] row1 = new int[120];
        // Columns 67–73 and 80–86 hold 80 and follow the same c and 153 − c pairing. The four
        // outlying entries at 16, 26, 105 and 106 fall outside that pairing.
        row1[16] = 272; row1[26] = 240; row1[67] = 80; row1[68] = 80; row1[69] = 80; row1[70] = 80; row1[71] = 80; row1[72] = 80; row1[73] = 80; row1[80] = 80; row1[81] = 80; row1[82] = 80; row1[83] = 80; row1[84] = 80; row1[85] = 80; row1[86] = 80; row1[105] = 272; row1[106] = 256;
        rows[1] = row1;

        int[] row2 = new int[120];
        // Two three-column groups mirror each other: 70–72 hold 112, 80, 80 and 81–83 hold 80, 80,
        // 112.
        row2[70] = 112; row2[71] = 80; row2[72] = 80; row2[81] = 80; row2[82] = 80; row2[83] = 112;
        rows[2] = row2;

        int[] row3 = new int[120];
        // Entries here come in short separate clusters across the width. The pair at 75 and 76 is
        // the only one inside the middle span that rows 0–2 use.
        row3[12] = 112; row3[13] = 96; row3[14] = 96; row3[22] = 96; row3[23] = 112; row3[24] = 96; row3[27] = 96; row3[28] = 112; row3[35] = 112; row3[36] = 96; row3[37] = 96; row3[38] = 32; row3[47] = 272; row3[48] = 256; row3[75] = 256; row3[76] = 272; row3[98] = 64; row3[99] = 64; row3[100] = 112; row3[101] = 96; row3[102] = 16;
        rows[3] = row3;

        int[] row4 = new int[120];
        // Columns 70–72 and 81–83 repeat row 2's positions with 80, 48, 80 in each, keeping the
        // 153 − c pairing. The clusters at 17–19, 28–33, 93–96 and 108–112 have no mirror.
        row4[17] = 96; row4[18] = 96; row4[19] = 32; row4[28] = 96; row4[29] = 16; row4[30] = 96; row4[32] = 96; row4[33] = 96; row4[70] = 80; row4[71] = 48; row4[72] = 80; row4[81] = 80; row4[82] = 48; row4[83] = 80; row4[93] = 96; row4[94] = 96; row4[95] = 32; row4[96] = 48; row4[108] = 32; row4[109] = 96; row4[110] = 96; row4[111] = 96; row4[112] = 16;
        rows[4] = row4;

        int[] row5 = new int[120];
        // Columns 69–73 read 80, 80, 80, 80, 16, and columns 80–84 hold the same values reversed.
        row5[61] = 256; row5[62] = 240; row5[69] = 80; row5[70] = 80; row5[71] = 80; row5[72] = 80; row5[73] = 16; row5[80] = 16; row5[81] = 80; row5[82] = 80; row5[83] = 80; row5[84] = 80; row5[87] = 96; row5[88] = 96; row5[89] = 32;
        rows[5] = row5;

        int[] row6 = new int[120];
        // Columns 72–74 and 79–81 hold 80 in each. Columns 25–29 form a separate run of five 80s.
        row6[25] = 80; row6[26] = 80; row6[27] = 80; row6[28] = 80; row6[29] = 80; row6[41] = 96; row6[42] = 96; row6[43] = 16; row6[44] = 16; row6[50] = 272; row6[72] = 80; row6[73] = 80; row6[74] = 80; row6[79] = 80; row6[80] = 80; row6[81] = 80;
        rows[6] = row6;

        int[] row7 = new int[120];
        // Only columns 74 and 79 are set in the middle here. Columns 109–115 alternate 112 and 48,
        // starting and ending on 112, so the run is symmetric about column 112.
        row7[13] = 96; row7[14] = 96; row7[15] = 16; row7[20] = 80; row7[74] = 80; row7[79] = 80; row7[109] = 112; row7[110] = 48; row7[111] = 112; row7[112] = 48; row7[113] = 112; row7[114] = 48; row7[115] = 112;
        rows[7] = row7;

        int[] row8 = new int[120];
        // Three symmetric groups appear: 54–58 about column 56 (16, 96, 48, 96, 16), 71–82 about
        // 76.5 apart from the single 256 at column 76, and 109–115 about column 112.
        row8[19] = 80; row8[20] = 80; row8[22] = 80; row8[23] = 80; row8[24] = 80; row8[25] = 80; row8[33] = 240; row8[34] = 256; row8[54] = 16; row8[55] = 96; row8[56] = 48; row8[57] = 96; row8[58] = 16; row8[71] = 80; row8[72] = 48; row8[73] = 80; row8[74] = 80; row8[76] = 256; row8[79] = 80; row8[80] = 80; row8[81] = 48; row8[82] = 80; row8[97] = 96; row8[98] = 96; row8[99] = 32; row8[109] = 112; row8[111] = 48; row8[112] = 112; row8[113] = 48; row8[115] = 112;
        rows[8] = row8;

        int[] row9 = new int[120];
        // The 53–59 run (112, 32, 64, 64, 64, 32, 112) is symmetric about column 56. Columns 69–74
        // mirror 79–84, with the 112 at column 73 matching the one at column 80 (73 + 80 = 153).
        row9[4] = 256; row9[9] = 80; row9[10] = 48; row9[11] = 96; row9[12] = 32; row9[18] = 80; row9[19] = 80; row9[20] = 80; row9[21] = 80; row9[22] = 80; row9[53] = 112; row9[54] = 32; row9[55] = 64; row9[56] = 64; row9[57] = 64; row9[58] = 32; row9[59] = 112; row9[69] = 80; row9[70] = 80; row9[71] = 80; row9[72] = 80; row9[73] = 112; row9[74] = 80; row9[79] = 80; row9[80] = 112; row9[81] = 80; row9[82] = 80; row9[83] = 80; row9[84] = 80; row9[109] = 112; row9[112] = 48; row9[115] = 112;
        rows[9] = row9;

        int[] row10 = new int[120];
        // Columns 107–117 are symmetric about column 112: 112, 16, 112 at each end and 48 at 111
        // and 113. Around column 56, only 55 and 57 are set.
        row10[9] = 80; row10[10] = 80; row10[55] = 64; row10[57] = 64; row10[91] = 96; row10[92] = 96; row10[93] = 16; row10[107] = 112; row10[108] = 16; row10[109] = 112; row10[111] = 48; row10[113] = 48; row10[115] = 112; row10[116] = 16; row10[117] = 112;
        rows[10] = row10;

        int[] row11 = new int[120];
        // Column 116 holds 320, the only entry of that value in the table, so the 107–117 cluster
        // is not symmetric in this row. The 64s at 55 and 57 repeat row 10.
        row11[5] = 80; row11[6] = 80; row11[7] = 80; row11[9] = 80; row11[20] = 256; row11[28] = 96; row11[29] = 32; row11[30] = 16; row11[31] = 96; row11[35] = 32; row11[36] = 96; row11[37] = 96; row11[38] = 32; row11[55] = 64; row11[57] = 64; row11[64] = 96; row11[65] = 16; row11[107] = 112; row11[112] = 48; row11[116] = 320; row11[117] = 112;
        rows[11] = row11;

        int[] row12 = new int[120];
        // Three symmetric spans sit in this row: 52–60 about column 56, 74–79 about 76.5, and
        // 107–117 about column 112, where only column 112 itself stays 0.
        row12[3] = 80; row12[4] = 80; row12[5] = 80; row12[6] = 80; row12[7] = 80; row12[9] = 80; row12[23] = 96; row12[24] = 96; row12[25] = 32; row12[52] = 16; row12[53] = 32; row12[54] = 32; row12[55] = 64; row12[56] = 48; row12[57] = 64; row12[58] = 32; row12[59] = 32; row12[60] = 16; row12[74] = 80; row12[75] = 32; row12[78] = 32; row12[79] = 80; row12[99] = 96; row12[100] = 96; row12[101] = 96; row12[102] = 16; row12[107] = 112; row12[108] = 48; row12[109] = 112; row12[110] = 112; row12[111] = 48; row12[113] = 48; row12[114] = 112; row12[115] = 112; row12[116] = 48; row12[117] = 112;
        rows[12] = row12;

        int[] row13 = new int[120];
        // Columns 51–61 hold five 64s in the middle with three 32s on each side. Columns 73–75
        // mirror 78–80.
        row13[9] = 80; row13[51] = 32; row13[52] = 32; row13[53] = 32; row13[54] = 64; row13[55] = 64; row13[56] = 64; row13[57] = 64; row13[58] = 64; row13[59] = 32; row13[60] = 32; row13[61] = 32; row13[73] = 16; row13[74] = 16; row13[75] = 80; row13[78] = 80; row13[79] = 16; row13[80] = 16; row13[84] = 64; row13[85] = 64; row13[110] = 112; row13[114] = 112;
        rows[13] = row13;

        int[] row14 = new int[120];
        // Column 77 holds 240 between two mirrored groups, 73–75 (48, 80, 80) and 78–80 (80, 80,
        // 48). Column 112 holds 192 inside the 109–115 group, whose two sides match.
        row14[9] = 80; row14[20] = 96; row14[21] = 32; row14[22] = 32; row14[32] = 272; row14[35] = 272; row14[44] = 272; row14[45] = 256; row14[54] = 64; row14[58] = 64; row14[73] = 48; row14[74] = 80; row14[75] = 80; row14[77] = 240; row14[78] = 80; row14[79] = 80; row14[80] = 48; row14[109] = 112; row14[110] = 16; row14[112] = 192; row14[114] = 16; row14[115] = 112;
        rows[14] = row14;

        int[] row15 = new int[120];
        // Column 112 holds 624, the largest value in the table. 624 also appears at row 16,
        // columns 35 and 93, and at row 18, column 56.
        row15[54] = 64; row15[58] = 64; row15[67] = 256; row15[75] = 80; row15[78] = 80; row15[94] = 240; row15[95] = 256; row15[104] = 16; row15[105] = 16; row15[108] = 16; row15[112] = 624; row15[116] = 16;
        rows[15] = row15;

        int[] row16 = new int[120];
        // Columns 50–62 are symmetric about column 56, and columns 108–116 about column 112; each
        // group has a 16 at both ends.
        row16[12] = 16; row16[13] = 16; row16[29] = 80; row16[35] = 624; row16[38] = 64; row16[39] = 80; row16[50] = 16; row16[51] = 112; row16[52] = 48; row16[53] = 48; row16[54] = 64; row16[55] = 64; row16[56] = 48; row16[57] = 64; row16[58] = 64; row16[59] = 48; row16[60] = 48; row16[61] = 112; row16[62] = 16; row16[90] = 96; row16[93] = 624; row16[99] = 96; row16[108] = 16; row16[109] = 64; row16[110] = 64; row16[111] = 64; row16[112] = 48; row16[113] = 64; row16[114] = 64; row16[115] = 64; row16[116] = 16;
        rows[16] = row16;

        int[] row17 = new int[120];
        // Row 17 is the first of the dense bottom rows, with runs starting at column 0. Columns
        // 87–98 repeat the pattern 96, 64, 64, and columns 99 and 100 both hold 96.
        row17[0] = 32; row17[1] = 32; row17[2] = 16; row17[3] = 16; row17[5] = 48; row17[6] = 32; row17[7] = 16; row17[8] = 112; row17[9] = 16; row17[10] = 64; row17[11] = 64; row17[12] = 32; row17[13] = 16; row17[15] = 16; row17[16] = 16; row17[17] = 112; row17[18] = 16; row17[19] = 16; row17[28] = 80; row17[29] = 80; row17[30] = 64; row17[31] = 64; row17[32] = 64; row17[33] = 48; row17[34] = 16; row17[35] = 48; row17[36] = 64; row17[37] = 64; row17[38] = 112; row17[39] = 80; row17[40] = 96; row17[41] = 16; row17[48] = 32; row17[49] = 32; row17[50] = 32; row17[54] = 64; row17[55] = 48; row17[56] = 160; row17[57] = 48; row17[58] = 64; row17[62] = 32; row17[63] = 96; row17[64] = 32; row17[73] = 32; row17[74] = 48; row17[79] = 48; row17[80] = 32; row17[87] = 96; row17[88] = 64; row17[89] = 64; row17[90] = 96; row17[91] = 64; row17[92] = 64; row17[93] = 96; row17[94] = 64; row17[95] = 64; row17[96] = 96; row17[97] = 64; row17[98] = 64; row17[99] = 96; row17[100] = 96; row17[108] = 16; row17[111] = 48; row17[113] = 48; row17[116] = 16;
        rows[17] = row17;

        int[] row18 = new int[120];
        // Columns 72–81 are a solid run of 16s. Column 60 holds 304, a value that occurs nowhere
        // else in the table.
        row18[0] = 32; row18[1] = 32; row18[2] = 32; row18[3] = 32; row18[4] = 32; row18[5] = 32; row18[6] = 32; row18[7] = 32; row18[8] = 32; row18[9] = 32; row18[12] = 32; row18[13] = 16; row18[15] = 16; row18[16] = 32; row18[17] = 32; row18[18] = 32; row18[19] = 16; row18[20] = 16; row18[21] = 112; row18[22] = 16; row18[23] = 96; row18[24] = 16; row18[27] = 80; row18[28] = 80; row18[29] = 80; row18[32] = 80; row18[33] = 80; row18[34] = 48; row18[35] = 80; row18[36] = 16; row18[39] = 80; row18[40] = 96; row18[41] = 96; row18[42] = 96; row18[48] = 32; row18[49] = 32; row18[50] = 32; row18[51] = 32; row18[53] = 64; row18[56] = 624; row18[59] = 64; row18[60] = 304; row18[61] = 32; row18[62] = 32; row18[63] = 32; row18[64] = 32; row18[72] = 16; row18[73] = 16; row18[74] = 16; row18[75] = 16; row18[76] = 16; row18[77] = 16; row18[78] = 16; row18[79] = 16; row18[80] = 16; row18[81] = 16; row18[87] = 32; row18[90] = 32; row18[93] = 32; row18[96] = 32; row18[99] = 32; row18[100] = 32; row18[107] = 16; row18[108] = 16; row18[109] = 16; row18[110] = 16; row18[112] = 48; row18[114] = 16; row18[115] = 16; row18[116] = 16; row18[117] = 16;
        rows[18] = row18;

        int[] row19 = new int[120];
        // Row 19 is the densest row. Columns 105–119 all hold 16, and this is the only row that
        // sets column 119. Zero gaps remain only at 10–11, 25–26, 44–45, 67–68, 84–85 and 102–104.
        row19[0] = 32; row19[1] = 32; row19[2] = 32; row19[3] = 32; row19[4] = 32; row19[5] = 32; row19[6] = 32; row19[7] = 32; row19[8] = 32; row19[9] = 32; row19[12] = 32; row19[13] = 16; row19[14] = 16; row19[15] = 16; row19[16] = 32; row19[17] = 32; row19[18] = 32; row19[19] = 32; row19[20] = 32; row19[21] = 32; row19[22] = 32; row19[23] = 32; row19[24] = 32; row19[27] = 80; row19[28] = 80; row19[29] = 80; row19[30] = 48; row19[31] = 80; row19[32] = 80; row19[33] = 80; row19[34] = 80; row19[35] = 80; row19[36] = 80; row19[37] = 80; row19[38] = 48; row19[39] = 80; row19[40] = 96; row19[41] = 96; row19[42] = 96; row19[43] = 32; row19[46] = 32; row19[47] = 32; row19[48] = 32; row19[49] = 32; row19[50] = 32; row19[51] = 32; row19[52] = 32; row19[53] = 16; row19[54] = 112; row19[55] = 16; row19[56] = 16; row19[57] = 16; row19[58] = 112; row19[59] = 16; row19[60] = 32; row19[61] = 32; row19[62] = 32; row19[63] = 32; row19[64] = 32; row19[65] = 32; row19[66] = 32; row19[69] = 48; row19[70] = 16; row19[71] = 16; row19[72] = 16; row19[73] = 16; row19[74] = 16; row19[75] = 16; row19[76] = 16; row19[77] = 16; row19[78] = 16; row19[79] = 16; row19[80] = 16; row19[81] = 16; row19[82] = 16; row19[83] = 16; row19[86] = 32; row19[87] = 32; row19[88] = 32; row19[89] = 48; row19[90] = 32; row19[91] = 32; row19[92] = 48; row19[93] = 32; row19[94] = 32; row19[95] = 48; row19[96] = 32; row19[97] = 32; row19[98] = 48; row19[99] = 32; row19[100] = 32; row19[101] = 32; row19[105] = 16; row19[106] = 16; row19[107] = 16; row19[108] = 16; row19[109] = 16; row19[110] = 16; row19[111] = 16; row19[112] = 16; row19[113] = 16; row19[114] = 16; row19[115] = 16; row19[116] = 16; row19[117] = 16; row19[118] = 16; row19[119] = 16;
        rows[19] = row19;

        grid = rows;
    }
}
