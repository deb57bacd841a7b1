/*
 * Maps a level number to a maze grid size and to a background colour value. Levels 1 through
 * FIXED_LEVEL read their dimensions from a hand-tuned two-element table entry per level. Higher
 * levels start both dimensions at 29 and add one every ABOVE_100_STEPS levels. getLevelX and
 * getLevelY read the same table entry from opposite slots, so calling both for one level gives the
 * full grid size. getColor picks a colour by bands of ten levels, independent of the size lookup.
 * Every member is static, and no method writes to any field.
 */
package com.bramerio.endlessmaze.world;

/**
 * Used only through static members; none of the three methods checks the range of the level it is
 * given.
 */
public final class LevelConstants {

	/**
	 * Last level whose size comes from the table. Both size methods switch to the linear formula
	 * only for levels strictly greater than this, so level 100 itself still uses Level100.
	 */
	public static final int FIXED_LEVEL = 100;

	/**
	 * Divisor in the above-100 formula. Each full group of this many levels past FIXED_LEVEL adds
	 * one cell to both dimensions, and integer division drops partial groups.
	 */
	public static final int ABOVE_100_STEPS = 4;

	/**
	 * Background colours chosen by getColor, one per band of ten levels. BG00 covers everything
	 * below 10, including zero and negative levels.
	 */
	private static final int COLOR_BG00 = 0xFF453738;
	private static final int COLOR_BG10 = 0xFF522A2D;
	private static final int COLOR_BG20 = 0xFF52402A;
	private static final int COLOR_BG30 = 0xFF52512A;
	private static final int COLOR_BG40 = 0xFF5C783D;
	private static final int COLOR_BG50 = 0xFF3D6C62;
	private static final int COLOR_BG60 = 0xFF417174;
	private static final int COLOR_BG70 = 0xFF415C74;
	private static final int COLOR_BG80 = 0xFF253A90;
	private static final int COLOR_BG90 = 0xFF5A5184;
	/**
	 * Returned for level 100 and every level above it, because getColor's last test is pLevel <
	 * 100.
	 */
	private static final int COLOR_BG_ABOVE = 0xFF893C45;

	/**
	 * Index that getLevelX reads within each LevelNNN pair, which is the second element.
	 */
	private static final int X = 1;
	/**
	 * Index that getLevelY reads, the first element of each pair; so {3, 4} for level 2 means Y is
	 * 3 and X is 4.
	 */
	private static final int Y = 0;

	/**
	 * Per-level size table stored as {Y, X} pairs and read through the X and Y constants. Entries
	 * reach callers only through the switch cases, so adding a level needs a new array plus a new
	 * case in both getLevelX and getLevelY.
	 */
	private static final int[] Level001 = {3, 3};
	private static final int[] Level002 = {3, 4};
	private static final int[] Level003 = {4, 4};
	private static final int[] Level004 = {4, 5};
	private static final int[] Level005 = {5, 5};
	private static final int[] Level006 = {5, 6};
	private static final int[] Level007 = {6, 6};
	private static final int[] Level008 = {6, 7};
	private static final int[] Level009 = {6, 8};
	private static final int[] Level010 = {7, 8};
	private static final int[] Level011 = {7, 9};
	private static final int[] Level012 = {7, 10};
	private static final int[] Level013 = {8, 10};
	private static final int[] Level014 = {8, 11};
	private static final int[] Level015 = {8, 12};
	private static final int[] Level016 = {8, 13};
	private static final int[] Level017 = {8, 14};
	private static final int[] Level018 = {9, 14};
	/**
	 * Level 19 gives getLevelY 10 and getLevelX 15. Across the whole table the second element is
	 * never smaller than the first, so X is the longer or equal side.
	 */
	private static final int[] Level019 = {10, 15};
	private static final int[] Level020 = {11, 14};
	private static final int[] Level021 = {11, 14};
	private static final int[] Level022 = {12, 14};
	private static final int[] Level023 = {12, 14};
	private static final int[] Level024 = {12, 15};
	private static final int[] Level025 = {12, 15};
	private static final int[] Level026 = {13, 14};
	private static final int[] Level027 = {13, 15};
	private static final int[] Level028 = {13, 15};
	private static final int[] Level029 = {13, 16};
	private static final int[] Level030 = {13, 16};
	private static final int[] Level031 = {13, 17};
	private static final int[] Level032 = {14, 17};
	private static final int[] Level033 = {14, 17};
	private static final int[] Level034 = {14, 17};
	private static final int[] Level035 = {14, 18};
	private static final int[] Level036 = {14, 18};
	private static final int[] Level037 = {14, 18};
	private static final int[] Level038 = {14, 19};
	private static final int[] Level039 = {14, 19};
	private static final int[] Level040 = {14, 19};
	/**
	 * The first element drops here from 14 at level 40 to 10, so Y does not grow steadily with
	 * level, and a later level can be narrower in Y than an earlier one.
	 */
	private static final int[] Level041 = {10, 20};
	private static final int[] Level042 = {11, 20};
	private static final int[] Level043 = {12, 20};
	private static final int[] Level044 = {13, 20};
	private static final int[] Level045 = {14, 20};
	private static final int[] Level046 = {15, 20};
	private static final int[] Level047 = {15, 20};
	private static final int[] Level048 = {15, 20};
	private static final int[] Level049 = {16, 20};
	private static final int[] Level050 = {16, 21};
	private static final int[] Level051 = {16, 21};
	private static final int[] Level052 = {16, 21};
	private static final int[] Level053 = {16, 22};
	private static final int[] Level054 = {16, 22};
	private static final int[] Level055 = {16, 22};
	private static final int[] Level056 = {16, 23};
	private static final int[] Level057 = {16, 23};
	private static final int[] Level058 = {16, 23};
	private static final int[] Level059 = {16, 24};
	private static final int[] Level060 = {17, 24};
	private static final int[] Level061 = {17, 24};
	private static final int[] Level062 = {17, 24};
	private static final int[] Level063 = {17, 24};
	private static final int[] Level064 = {17, 25};
	private static final int[] Level065 = {17, 25};
	private static final int[] Level066 = {17, 25};
	private static final int[] Level067 = {17, 25};
	private static final int[] Level068 = {18, 25};
	private static final int[] Level069 = {18, 25};
	private static final int[] Level070 = {18, 25};
	private static final int[] Level071 = {19, 25};
	private static final int[] Level072 = {19, 25};
	private static final int[] Level073 = {19, 25};
	private static final int[] Level074 = {20, 25};
	private static final int[] Level075 = {20, 25};
	private static final int[] Level076 = {21, 25};
	private static final int[] Level077 = {21, 25};
	private static final int[] Level078 = {22, 25};
	private static final int[] Level079 = {22, 26};
	private static final int[] Level080 = {22, 26};
	private static final int[] Level081 = {23, 26};
	private static final int[] Level082 = {23, 26};
	private static final int[] Level083 = {23, 26};
	private static final int[] Level084 = {24, 26};
	private static final int[] Level085 = {24, 26};
	private static final int[] Level086 = {24, 26};
	private static final int[] Level087 = {25, 26};
	private static final int[] Level088 = {25, 26};
	private static final int[] Level089 = {25, 26};
	private static final int[] Level090 = {26, 26};
	private static final int[] Level091 = {26, 27};
	private static final int[] Level092 = {26, 27};
	private static final int[] Level093 = {26, 27};
	private static final int[] Level094 = {26, 28};
	private static final int[] Level095 = {26, 28};
	private static final int[] Level096 = {26, 28};
	private static final int[] Level097 = {27, 28};
	private static final int[] Level098 = {27, 29};
	private static final int[] Level099 = {28, 29};
	/**
	 * Gives 29 in both directions, matching the formula's starting value, so level 101 (29 + 1/4 =
	 * 29) follows on without a jump.
	 */
	private static final int[] Level100 = {29, 29};


	/**
	 * Returns the colour for a level through a chain of ascending thresholds, where the first band
	 * whose upper bound exceeds pLevel wins. For example, level 47 fails < 10 through < 40, passes
	 * < 50 and gets COLOR_BG40.
	 */
	public static int getColor(final int pLevel) {
		// The tests run from the lowest bound upward, so each only needs an upper limit.
		// Reordering them would let a wider test such as < 50 catch level 5.
		return pLevel < 10 ? COLOR_BG00
				: pLevel < 20 ? COLOR_BG10
				: pLevel < 30 ? COLOR_BG20
				: pLevel < 40 ? COLOR_BG30
				: pLevel < 50 ? COLOR_BG40
				: pLevel < 60 ? COLOR_BG50
				: pLevel < 70 ? COLOR_BG60
				: pLevel < 80 ? COLOR_BG70
				: pLevel < 90 ? COLOR_BG80
				: pLevel < 100 ? COLOR_BG90
				: COLOR_BG_ABOVE;
	}

	/**
	 * Returns the horizontal cell count for a level. It is read from slot X (index 1) of the table
	 * entry for levels 1 to 100, or computed for higher levels.
	 */
	public static int getLevelX(final int pLevel) {
		// Fallback for any level the switch has no case for, meaning zero and negative values,
		// which therefore get a 3-wide maze like level 1.
		int lvlX = 3;

		// Strictly greater, so level 100 is taken from the table rather than from the formula.
		if (pLevel > FIXED_LEVEL) {
			// Worked values: level 101 gives 29 + 1/4 = 29, level 104 gives 29 + 4/4 = 30, and
			// level 140 gives 29 + 40/4 = 39. Because pLevel exceeds 100 here, the subtraction
			// cannot overflow, and the quotient stays far below Integer.MAX_VALUE.
			lvlX = 29 + (pLevel - FIXED_LEVEL) / ABOVE_100_STEPS;
		} else {
			// Each case copies slot X of the matching LevelNNN array. Every level from 1 to 100
			// has a case, so within that range the fallback of 3 is always overwritten.
			switch (pLevel) {
				case 1:
					// Level 1 reads {3, 3}[1] = 3, the same value as the fallback.
					lvlX = Level001[X];
					break;
				case 2:
					lvlX = Level002[X];
					break;
				case 3:
					lvlX = Level003[X];
					break;
				case 4:
					lvlX = Level004[X];
					break;
				case 5:
					lvlX = Level005[X];
					break;
				case 6:
					lvlX = Level006[X];
					break;
				case 7:
					lvlX = Level007[X];
					break;
				case 8:
					lvlX = Level008[X];
					break;
				case 9:
					lvlX = Level009[X];
					break;
				case 10:
					lvlX = Level010[X];
					break;
				case 11:
					lvlX = Level011[X];
					break;
				case 12:
					lvlX = Level012[X];
					break;
				case 13:
					lvlX = Level013[X];
					break;
				case 14:
					lvlX = Level014[X];
					break;
				case 15:
					lvlX = Level015[X];
					break;
				case 16:
					lvlX = Level016[X];
					break;
				case 17:
					lvlX = Level017[X];
					break;
				case 18:
					lvlX = Level018[X];
					break;
				case 19:
					lvlX = Level019[X];
					break;
				case 20:
					lvlX = Level020[X];
					break;
				case 21:
					lvlX = Level021[X];
					break;
				case 22:
					lvlX = Level022[X];
					break;
				case 23:
					lvlX = Level023[X];
					break;
				case 24:
					lvlX = Level024[X];
					break;
				case 25:
					lvlX = Level025[X];
					break;
				case 26:
					lvlX = Level026[X];
					break;
				case 27:
					lvlX = Level027[X];
					break;
				case 28:
					lvlX = Level028[X];
					break;
				case 29:
					lvlX = Level029[X];
					break;
				case 30:
					lvlX = Level030[X];
					break;
				case 31:
					lvlX = Level031[X];
					break;
				case 32:
					lvlX = Level032[X];
					break;
				case 33:
					lvlX = Level033[X];
					break;
				case 34:
					lvlX = Level034[X];
					break;
				case 35:
					lvlX = Level035[X];
					break;
				case 36:
					lvlX = Level036[X];
					break;
				case 37:
					lvlX = Level037[X];
					break;
				case 38:
					lvlX = Level038[X];
					break;
				case 39:
					lvlX = Level039[X];
					break;
				case 40:
					lvlX = Level040[X];
					break;
				case 41:
					lvlX = Level041[X];
					break;
				case 42:
					lvlX = Level042[X];
					break;
				case 43:
					lvlX = Level043[X];
					break;
				case 44:
					lvlX = Level044[X];
					break;
				case 45:
					lvlX = Level045[X];
					break;
				case 46:
					lvlX = Level046[X];
					break;
				case 47:
					lvlX = Level047[X];
					break;
				case 48:
					lvlX = Level048[X];
					break;
				case 49:
					lvlX = Level049[X];
					break;
				case 50:
					lvlX = Level050[X];
					break;
				case 51:
					lvlX = Level051[X];
					break;
				case 52:
					lvlX = Level052[X];
					break;
				case 53:
					lvlX = Level053[X];
					break;
				case 54:
					lvlX = Level054[X];
					break;
				case 55:
					lvlX = Level055[X];
					break;
				case 56:
					lvlX = Level056[X];
					break;
				case 57:
					lvlX = Level057[X];
					break;
				case 58:
					lvlX = Level058[X];
					break;
				case 59:
					lvlX = Level059[X];
					break;
				case 60:
					lvlX = Level060[X];
					break;
				case 61:
					lvlX = Level061[X];
					break;
				case 62:
					lvlX = Level062[X];
					break;
				case 63:
					lvlX = Level063[X];
					break;
				case 64:
					lvlX = Level064[X];
					break;
				case 65:
					lvlX = Level065[X];
					break;
				case 66:
					lvlX = Level066[X];
					break;
				case 67:
					lvlX = Level067[X];
					break;
				case 68:
					lvlX = Level068[X];
					break;
				case 69:
					lvlX = Level069[X];
					break;
				case 70:
					lvlX = Level070[X];
					break;
				case 71:
					lvlX = Level071[X];
					break;
				case 72:
					lvlX = Level072[X];
					break;
				case 73:
					lvlX = Level073[X];
					break;
				case 74:
					lvlX = Level074[X];
					break;
				case 75:
					lvlX = Level075[X];
					break;
				case 76:
					lvlX = Level076[X];
					break;
				case 77:
					lvlX = Level077[X];
					break;
				case 78:
					lvlX = Level078[X];
					break;
				case 79:
					lvlX = Level079[X];
					break;
				case 80:
					lvlX = Level080[X];
					break;
				case 81:
					lvlX = Level081[X];
					break;
				case 82:
					lvlX = Level082[X];
					break;
				case 83:
					lvlX = Level083[X];
					break;
				case 84:
					lvlX = Level084[X];
					break;
				case 85:
					lvlX = Level085[X];
					break;
				case 86:
					lvlX = Level086[X];
					break;
				case 87:
					lvlX = Level087[X];
					break;
				case 88:
					lvlX = Level088[X];
					break;
				case 89:
					lvlX = Level089[X];
					break;
				case 90:
					lvlX = Level090[X];
					break;
				case 91:
					lvlX = Level091[X];
					break;
				case 92:
					lvlX = Level092[X];
					break;
				case 93:
					lvlX = Level093[X];
					break;
				case 94:
					lvlX = Level094[X];
					break;
				case 95:
					lvlX = Level095[X];
					break;
				case 96:
					lvlX = Level096[X];
					break;
				case 97:
					lvlX = Level097[X];
					break;
				case 98:
					lvlX = Level098[X];
					break;
				case 99:
					lvlX = Level099[X];
					break;
				case 100:
					// Level 100 reads {29, 29}[1] = 29, the value the formula branch also produces
					// for levels 101 to 103.
					lvlX = Level100[X];
					break;
			}
		}

		// The result is at least 3 for every int input: the smallest X in the table is 3, the
		// formula never goes below 29, and unmatched levels keep 3.
		return lvlX;
	}

	/**
	 * Mirror of getLevelX that reads slot Y (index 0) instead. The fallback and the above-100
	 * formula are identical, so both dimensions are equal for every level past 100.
	 */
	public static int getLevelY(final int pLevel) {
		// Same fallback of 3 for levels with no case, such as 0 or negative numbers.
		int lvlY = 3;

		if (pLevel > FIXED_LEVEL) {
			// Same formula as the X side; for example, level 120 gives 29 + 20/4 = 34, so every
			// maze past level 100 is square.
			lvlY = 29 + (pLevel - FIXED_LEVEL) / ABOVE_100_STEPS;
		} else {
			// Each case reads slot Y. For level 19 that is {10, 15}[0] = 10, while getLevelX gives
			// 15 for the same level.
			switch (pLevel) {
				case 1:
					lvlY = Level001[Y];
					break;
				case 2:
					lvlY = Level002[Y];
					break;
				case 3:
					lvlY = Level003[Y];
					break;
				case 4:
					lvlY = Level004[Y];
					break;
				case 5:
					lvlY = Level005[Y];
					break;
				case 6:
					lvlY = Level006[Y];
					break;
				case 7:
					lvlY = Level007[Y];
					break;
				case 8:
					lvlY = Level008[Y];
					break;
				case 9:
					lvlY = Level009[Y];
					break;
				case 10:
					lvlY = Level010[Y];
					break;
				case 11:
					lvlY = Level011[Y];
					break;
				case 12:
					lvlY = Level012[Y];
					break;
				case 13:
					lvlY = Level013[Y];
					break;
				case 14:
					lvlY = Level014[Y];
					break;
				case 15:
					lvlY = Level015[Y];
					break;
				case 16:
					lvlY = Level016[Y];
					break;
				case 17:
					lvlY = Level017[Y];
					break;
				case 18:
					lvlY = Level018[Y];
					break;
				case 19:
					lvlY = Level019[Y];
					break;
				case 20:
					lvlY = Level020[Y];
					break;
				case 21:
					lvlY = Level021[Y];
					break;
				case 22:
					lvlY = Level022[Y];
					break;
				case 23:
					lvlY = Level023[Y];
					break;
				case 24:
					lvlY = Level024[Y];
					break;
				case 25:
					lvlY = Level025[Y];
					break;
				case 26:
					lvlY = Level026[Y];
					break;
				case 27:
					lvlY = Level027[Y];
					break;
				case 28:
					lvlY = Level028[Y];
					break;
				case 29:
					lvlY = Level029[Y];
					break;
				case 30:
					lvlY = Level030[Y];
					break;
				case 31:
					lvlY = Level031[Y];
					break;
				case 32:
					lvlY = Level032[Y];
					break;
				case 33:
					lvlY = Level033[Y];
					break;
				case 34:
					lvlY = Level034[Y];
					break;
				case 35:
					lvlY = Level035[Y];
					break;
				case 36:
					lvlY = Level036[Y];
					break;
				case 37:
					lvlY = Level037[Y];
					break;
				case 38:
					lvlY = Level038[Y];
					break;
				case 39:
					lvlY = Level039[Y];
					break;
				case 40:
					lvlY = Level040[Y];
					break;
				// Level 41 returns 10 here, smaller than the 14 returned for level 40, following
				// the table's drop in this slot.
				case 41:
					lvlY = Level041[Y];
					break;
				case 42:
					lvlY = Level042[Y];
					break;
				case 43:
					lvlY = Level043[Y];
					break;
				case 44:
					lvlY = Level044[Y];
					break;
				case 45:
					lvlY = Level045[Y];
					break;
				case 46:
					lvlY = Level046[Y];
					break;
				case 47:
					lvlY = Level047[Y];
					break;
				case 48:
					lvlY = Level048[Y];
					break;
				case 49:
					lvlY = Level049[Y];
					break;
				case 50:
					lvlY = Level050[Y];
					break;
				case 51:
					lvlY = Level051[Y];
					break;
				case 52:
					lvlY = Level052[Y];
					break;
				case 53:
					lvlY = Level053[Y];
					break;
				case 54:
					lvlY = Level054[Y];
					break;
				case 55:
					lvlY = Level055[Y];
					break;
				case 56:
					lvlY = Level056[Y];
					break;
				case 57:
					lvlY = Level057[Y];
					break;
				case 58:
					lvlY = Level058[Y];
					break;
				case 59:
					lvlY = Level059[Y];
					break;
				case 60:
					lvlY = Level060[Y];
					break;
				case 61:
					lvlY = Level061[Y];
					break;
				case 62:
					lvlY = Level062[Y];
					break;
				case 63:
					lvlY = Level063[Y];
					break;
				case 64:
					lvlY = Level064[Y];
					break;
				case 65:
					lvlY = Level065[Y];
					break;
				case 66:
					lvlY = Level066[Y];
					break;
				case 67:
					lvlY = Level067[Y];
					break;
				case 68:
					lvlY = Level068[Y];
					break;
				case 69:
					lvlY = Level069[Y];
					break;
				case 70:
					lvlY = Level070[Y];
					break;
				case 71:
					lvlY = Level071[Y];
					break;
				case 72:
					lvlY = Level072[Y];
					break;
				case 73:
					lvlY = Level073[Y];
					break;
				case 74:
					lvlY = Level074[Y];
					break;
				case 75:
					lvlY = Level075[Y];
					break;
				case 76:
					lvlY = Level076[Y];
					break;
				case 77:
					lvlY = Level077[Y];
					break;
				case 78:
					lvlY = Level078[Y];
					break;
				case 79:
					lvlY = Level079[Y];
					break;
				case 80:
					lvlY = Level080[Y];
					break;
				case 81:
					lvlY = Level081[Y];
					break;
				case 82:
					lvlY = Level082[Y];
					break;
				case 83:
					lvlY = Level083[Y];
					break;
				case 84:
					lvlY = Level084[Y];
					break;
				case 85:
					lvlY = Level085[Y];
					break;
				case 86:
					lvlY = Level086[Y];
					break;
				case 87:
					lvlY = Level087[Y];
					break;
				case 88:
					lvlY = Level088[Y];
					break;
				case 89:
					lvlY = Level089[Y];
					break;
				case 90:
					lvlY = Level090[Y];
					break;
				case 91:
					lvlY = Level091[Y];
					break;
				case 92:
					lvlY = Level092[Y];
					break;
				case 93:
					lvlY = Level093[Y];
					break;
				case 94:
					lvlY = Level094[Y];
					break;
				case 95:
					lvlY = Level095[Y];
					break;
				case 96:
					lvlY = Level096[Y];
					break;
				case 97:
					lvlY = Level097[Y];
					break;
				case 98:
					lvlY = Level098[Y];
					break;
				case 99:
					lvlY = Level099[Y];
					break;
				case 100:
					// Level 100 returns 29, so the Y value also runs on without a gap into the
					// formula range.
					lvlY = Level100[Y];
					break;
			}
		}

		// As on the X side, the result is at least 3 for every input: the smallest Y in the table
		// is 3, and the formula never goes below 29.
		return lvlY;
	}
}
