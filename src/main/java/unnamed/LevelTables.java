/*
 * Maps a level number to a grid of int rows and keeps the last grid chosen in a public field.
 * selectTable builds level 0's grid inline. For every other level it takes the grid field of a
 * newly created table object. In both cases it stores the grid in table and returns it, so the
 * caller and the field hold the same array.
 */
package unnamed;

/**
 * Returns the grid of a level from 0 to 29, each cell stored shifted left by level % 5; each call
 * builds a fresh table instead of caching it.
 */
public final class LevelTables {
    /**
     * Holds the grid from the latest selectTable call. It starts null and is overwritten only when
     * the level matches a case.
     */
    public int[][] table = null;

    /**
     * A level outside 0 to 29 matches no case and returns whatever table the last call left, or
     * null on the first call.
     */
    public final int[][] selectTable(int level) {
        // Dispatch goes by case label, not by position, so level 12 yields LevelData's grid and
        // level 24 yields GlyphWidths' grid even though those labels sit out of numeric order.
        switch(level) {
            case 0: {
                // Level 0's grid is the only one defined inline: five rows of ten, where rows 0, 1, 2
                // and 4 are mostly zeros and row 3 is almost all ones.
                int[][] rows = new int[5][];
                // Rows created as new int[10] start as all zeros because Java zero-fills new
                // arrays, so only the listed cells need setting.
                rows[0] = new int[10];
                int[] row1 = new int[10];
                row1[6] = 18;
                rows[1] = row1;
                int[] row2 = new int[10];
                row2[6] = 3;
                row2[7] = 39;
                rows[2] = row2;
                rows[3] = new int[]{1, 1, 1, 1, 1, 1, 3, 1, 1, 1};
                int[] row4 = new int[10];
                row4[6] = 3;
                row4[7] = 3;
                row4[8] = 3;
                row4[9] = 3;
                rows[4] = row4;
                // The grid is stored in the field before break, so a later call with an unmatched
                // level returns this same grid.
                this.table = rows;
                break;
            }
            case 1:
                // From level 1 on, each case keeps only the grid field of the object it creates
                // and discards the object itself.
                this.table = new ShapeTable().grid;
                break;
            case 2:
                this.table = new MapDataTable().grid;
                break;
            case 3:
                this.table = new ScannerLengthTable().grid;
                break;
            case 4:
                this.table = new SpriteTable().grid;
                break;
            case 5:
                this.table = new TileMap().grid;
                break;
            case 6:
                this.table = new LookupTable3().grid;
                break;
            case 7:
                this.table = new WidthTable3().grid;
                break;
            case 8:
                this.table = new CodeLengthTable().grid;
                break;
            case 9:
                this.table = new FontMetrics().grid;
                break;
            case 10:
                this.table = new TransitionTable().grid;
                break;
            case 11:
                this.table = new LookupTable().grid;
                break;
            case 24:
                this.table = new GlyphWidths().grid;
                break;
            case 13:
                this.table = new WidthTable2().grid;
                break;
            case 14:
                this.table = new TileGrid().grid;
                break;
            case 15:
                this.table = new MapData().grid;
                break;
            case 16:
                this.table = new StageMap().grid;
                break;
            case 17:
                this.table = new StageTable().grid;
                break;
            case 18:
                this.table = new WidthTable().grid;
                break;
            case 19:
                this.table = new CostTable().grid;
                break;
            case 20:
                this.table = new TerrainTable().grid;
                break;
            case 21:
                this.table = new ScannerStateTable().grid;
                break;
            case 22:
                this.table = new SparseTable().grid;
                break;
            case 23:
                this.table = new LookupTable2().grid;
                break;
            case 12:
                this.table = new LevelData().grid;
                break;
            case 25:
                this.table = new LevelMap().grid;
                break;
            case 26:
                this.table = new TileMap2().grid;
                break;
            case 27:
                this.table = new TileTable().grid;
                break;
            case 28:
                this.table = new ValueTable().grid;
                break;
            case 29:
                // Case 29 is the last label, so without a break control simply leaves the switch
                // here.
                this.table = new OffsetTable().grid;
        }

        // Returns the field itself, so changes made through the returned rows also show in table
        // until a matching call replaces it.
        return this.table;
    }
}
