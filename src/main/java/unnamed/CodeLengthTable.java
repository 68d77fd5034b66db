/*
 * Builds a fixed 20-by-100 table of ints in which most cells are zero and selected cells hold set
 * values. The constructor fills each row by nesting calls to a small helper that writes one value
 * into a list of positions and hands the same array back. Each row therefore comes from one chain
 * of writes on one fresh array. No other code in the class reads or changes the table after it is
 * built.
 */
package unnamed;

/**
 * Level 8's grid, 20 rows by 100 columns.
 */
public final class CodeLengthTable {
	/**
	 * The field is public and mutable, so callers can change cells after construction. It holds 20
	 * rows of length 100, and rows 0 to 2 stay all zero. Every nonzero value written is a multiple
	 * of 8, ranging from 8 up to 312. Any cell not listed in a row's chain keeps Java's default of
	 * 0.
	 */
	public int[][] grid;
	
	/**
	 * Each call allocates fresh row arrays, so two instances never share a row. To read one cell,
	 * find the outermost call in that row's chain whose index list contains the column. For
	 * example, in row 5, column 98 is listed only with 144, so grid[5][98] is 144. Column 5 is
	 * listed only with 128, so grid[5][5] is 128. Column 99 is reached only by the innermost call,
	 * so grid[5][99] is 40. A column that no call in the chain lists, such as grid[5][0], stays 0.
	 */
	public CodeLengthTable() {
		// Calls nest innermost-first: the bare new int[100] is filled by the deepest setCells
		// call, then each outer call writes into that same array, so an index listed at two levels
		// keeps the outer (later) value.
		grid = new int[][]{
				new int[100],
				new int[100],
				new int[100],
				setCells(new int[]{57, 58, 89, 90}, 32, new int[100]),
				setCells(new int[]{26, 27, 28, 34, 35}, 24, setCells(new int[]{33, 74, 75, 88, 89, 90, 91}, 32, setCells(new int[]{60}, 48, setCells(new int[]{61}, 16, setCells(new int[]{99}, 40, new int[100]))))),
				setCells(new int[]{5}, 128, setCells(new int[]{22, 23}, 8, setCells(new int[]{27, 28, 29, 48, 49}, 48, setCells(new int[]{30, 50, 51, 53}, 16, setCells(new int[]{52}, 24, setCells(new int[]{72, 73, 76}, 32, setCells(new int[]{74, 75}, 56, setCells(new int[]{98}, 144, setCells(new int[]{99}, 40, new int[100]))))))))),
				setCells(new int[]{4, 28, 29, 30, 31, 47, 48, 49, 53, 54, 55}, 16, setCells(new int[]{5, 88, 91, 97}, 48, setCells(new int[]{6, 73, 74, 98}, 32, setCells(new int[]{20}, 8, setCells(new int[]{21}, 56, setCells(new int[]{52, 89, 90}, 24, setCells(new int[]{99}, 40, new int[100]))))))),
				setCells(new int[]{9, 12, 29, 45, 46, 47, 48, 49, 53, 54, 55, 56, 71, 86, 93, 94}, 16, setCells(new int[]{43, 44, 57, 89}, 24, setCells(new int[]{50, 87, 92}, 8, setCells(new int[]{68, 70, 82}, 32, setCells(new int[]{69}, 56, setCells(new int[]{85}, 312, setCells(new int[]{88, 91}, 48, setCells(new int[]{90}, 112, setCells(new int[]{99}, 40, new int[100]))))))))),
				setCells(new int[]{6, 10, 19, 44, 45, 46, 55, 56, 57, 82, 83, 84, 85, 86, 92, 93, 94}, 16, setCells(new int[]{8}, 120, setCells(new int[]{11, 78, 90}, 8, setCells(new int[]{20, 99}, 40, setCells(new int[]{41}, 128, setCells(new int[]{42, 43, 58, 88, 89}, 24, setCells(new int[]{66, 67, 71}, 32, setCells(new int[]{87, 91}, 48, new int[100])))))))),
				setCells(new int[]{15}, 32, setCells(new int[]{16}, 8, setCells(new int[]{17, 85, 86, 90, 91, 92, 93}, 48, setCells(new int[]{22, 99}, 40, setCells(new int[]{26, 50, 51}, 56, setCells(new int[]{41, 42, 59, 87, 88, 89}, 24, setCells(new int[]{43, 44, 45, 56, 57, 58, 72, 82, 83, 84, 94, 95, 96}, 16, new int[100]))))))),
				setCells(new int[]{8, 41, 42, 43, 44, 57, 58, 59}, 16, setCells(new int[]{14, 15, 16, 70, 71}, 32, setCells(new int[]{22, 23, 82, 95, 96, 97, 99}, 40, setCells(new int[]{32, 33}, 56, setCells(new int[]{60, 61, 83, 84, 85, 89, 90, 91, 92, 93, 94}, 48, setCells(new int[]{62, 81}, 8, setCells(new int[]{86, 87, 88}, 24, new int[100]))))))),
				setCells(new int[]{0, 40, 41, 43, 59, 60, 61, 62, 73}, 16, setCells(new int[]{1, 2, 85, 89, 90, 91, 92}, 48, setCells(new int[]{42, 53}, 136, setCells(new int[]{49, 79}, 120, setCells(new int[]{51}, 88, setCells(new int[]{55, 74}, 32, setCells(new int[]{81, 82, 83, 84, 93, 94, 95, 99}, 40, setCells(new int[]{86, 87, 88}, 24, new int[100])))))))),
				setCells(new int[]{0, 1, 38, 39, 40, 41, 60, 61, 62, 63, 76}, 16, setCells(new int[]{2, 25, 26, 83, 84, 85, 92, 93, 99}, 40, setCells(new int[]{5, 6, 7, 8, 86, 90, 91}, 48, setCells(new int[]{9, 77}, 8, setCells(new int[]{10, 11}, 56, setCells(new int[]{47, 48, 49, 50, 51, 52, 53, 54, 55, 87, 88, 89}, 24, new int[100])))))),
				setCells(new int[]{0, 1, 6, 7, 8, 9, 10, 11, 12, 40, 41, 62, 63, 64, 65}, 16, setCells(new int[]{2, 5, 85, 86, 87, 91, 92, 99}, 40, setCells(new int[]{46, 56}, 56, setCells(new int[]{47, 48, 50, 51, 52, 54, 55, 88, 89, 90}, 24, setCells(new int[]{49}, 128, setCells(new int[]{53}, 136, setCells(new int[]{73, 74}, 120, new int[100]))))))),
				setCells(new int[]{0}, 136, setCells(new int[]{1, 8, 9, 11, 12, 27, 28, 64, 65, 66}, 16, setCells(new int[]{2, 5, 6, 87, 88, 99}, 40, setCells(new int[]{7}, 104, setCells(new int[]{10}, 128, setCells(new int[]{13, 14, 15, 34}, 48, setCells(new int[]{16, 17, 89, 90}, 24, setCells(new int[]{35}, 8, setCells(new int[]{48, 49, 50, 52, 53, 54}, 56, new int[100]))))))))),
				setCells(new int[]{0, 1, 2, 9, 10, 11, 12, 15, 16, 17, 34, 35, 36, 65}, 16, setCells(new int[]{3, 4, 6, 7, 8, 14}, 40, setCells(new int[]{5}, 48, setCells(new int[]{13}, 136, setCells(new int[]{25, 26, 89, 90}, 24, setCells(new int[]{27}, 56, setCells(new int[]{37, 71, 76}, 32, setCells(new int[]{75}, 312, setCells(new int[]{79, 80, 81}, 8, new int[100]))))))))),
				setCells(new int[]{0, 3, 4, 6, 7, 8, 11, 12, 13, 15, 18, 19, 42, 43}, 40, setCells(new int[]{1, 2, 9, 10, 16, 17, 21, 32, 33, 34, 35}, 16, setCells(new int[]{5, 20, 60}, 48, setCells(new int[]{14, 27}, 120, setCells(new int[]{38, 96, 97}, 32, setCells(new int[]{44, 59, 94, 95}, 8, setCells(new int[]{58, 61}, 56, setCells(new int[]{71, 72, 73, 74, 75, 76, 90, 91}, 24, new int[100])))))))),
				setCells(new int[]{0, 1, 4, 5, 6, 7, 10, 11, 12, 14, 15, 16, 20, 21, 42, 43, 44, 47, 52, 53, 54, 55, 57, 58, 62}, 40, setCells(new int[]{2, 3, 8, 9, 17, 22, 30, 31, 32, 33, 34, 69, 70, 71, 72, 75, 76, 77}, 16, setCells(new int[]{13}, 112, setCells(new int[]{39, 68, 85, 86, 90, 91, 93, 94, 95, 97, 98}, 32, setCells(new int[]{41}, 48, setCells(new int[]{45}, 24, setCells(new int[]{46}, 8, setCells(new int[]{59, 60, 61, 96}, 56, new int[100])))))))),
				setCells(new int[]{0, 1, 5, 6, 10, 11, 12, 15, 16, 20, 21, 22, 42, 43, 44, 45, 46, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63}, 40, setCells(new int[]{2, 3, 4, 7, 8, 9, 17, 23, 24, 25, 30, 31, 32, 33, 68, 69, 78, 79}, 16, setCells(new int[]{13, 14, 19, 66, 67, 84, 86, 87, 88, 89, 92, 93, 98, 99}, 32, setCells(new int[]{18, 51, 96, 97}, 8, setCells(new int[]{34, 47}, 120, setCells(new int[]{49}, 312, setCells(new int[]{70, 71, 72, 75, 76, 77, 85, 90, 91, 94, 95}, 56, new int[100]))))))),
				setCells(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 43, 47, 48, 49, 50, 52, 53, 54, 55, 57, 58, 59, 60, 83, 87, 89, 90, 91, 93, 94}, 32, setCells(new int[]{13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 72, 75, 84, 88}, 56, setCells(new int[]{24, 25, 26, 29, 30, 31, 32, 33, 80}, 16, setCells(new int[]{34, 35, 36, 37, 42, 44, 45, 46, 56, 61, 62, 63, 64, 65}, 40, setCells(new int[]{69, 71, 76, 78, 79, 85, 86, 92, 95, 96, 97, 98, 99}, 8, setCells(new int[]{70, 77}, 24, new int[100]))))))};
	}

	// Sets every listed index of the target array to the given value and returns the target.
	private int[] setCells(int[] indices, int value, int[] row) {
		// Each index must lie between 0 and row.length - 1, or the write throws
		// ArrayIndexOutOfBoundsException partway through the loop. Every index used in the
		// constructor is between 0 and 99, which fits the 100-long rows. A repeated index only
		// rewrites the same value. An empty index list leaves the row unchanged.
		for (int index : indices) {
			// The write goes straight into the caller's array rather than a copy, which is why
			// later, outer calls in a chain can overwrite earlier ones.
			row[index] = value;
		}
		// The helper returns the same array it was given rather than a new one. That is what lets
		// the constructor nest calls, since each one's result becomes the row argument of the call
		// wrapped around it.
		return row;
	}

}
