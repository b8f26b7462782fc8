/*
 * Holds fixed tables of integer attribute ids, grouped into arrays that are passed to a
 * styled-attribute read, along with small integer fields that act as positions into such arrays.
 * Nothing is computed: the static initializer builds every array once when the class loads, and
 * every reader then shares those same instances. Every non-empty array lists its ids in strictly
 * ascending order, and values read through an array are addressed by position, so an index only
 * means something for the array it was taken from. The fields and arrays are public, static and
 * not final, so their contents can be reassigned from anywhere after loading.
 */
package app.resources;

// Attribute id arrays used when reading styled attributes, plus index values.
public abstract class ResourceIds {
   /**
    * With no initializer, Java gives this field its default of 0. Together with the explicit
    * values below, the thirteen fields cover only positions 0 through 4.
    */
   public static int scalarZeroL;
   /**
    * Not final, so this is not a compile-time constant. Callers read the current value at run time
    * and cannot use it as a case label in a switch statement.
    */
   public static int scalarOneM = 1;
   /**
    * The value 0 appears in five fields and 1 in five more. The value alone does not say which
    * array a field indexes, and each field is a separate static variable that can be changed on
    * its own.
    */
   public static int scalarZeroM0;
   public static int scalarTwoN = 2;
   public static int scalarOneN0 = 1;
   /**
    * Position 3 needs an array with at least four entries. Against styleableAttrIds05, which has
    * two, reading position 3 would throw ArrayIndexOutOfBoundsException.
    */
   public static int scalarThreeO = 3;
   /**
    * This is the largest position among these fields. It fits any array of five or more entries:
    * in styleableAttrIds01 (positions 0 to 28), position 4 holds 2130968880.
    */
   public static int scalarFourP = 4;
   public static int scalarZeroP0;
   public static int scalarOneQ0 = 1;
   public static int scalarZeroS0;
   public static int scalarOneT0 = 1;
   public static int scalarZeroW0;
   public static int scalarOneX0 = 1;
   /**
    * Twenty-nine ids, so the valid positions are 0 to 28. A new id has to go at its sorted place
    * to keep the ascending order, and inserting one shifts every later position by one. For
    * example, 2130969024 now sits at position 12, so any index kept for this array must move with
    * it.
    */
   public static int[] styleableAttrIds01 = new int[]{
                  2130968668,
                  2130968675,
                  2130968676,
                  2130968879,
                  2130968880,
                  2130968881,
                  2130968882,
                  2130968883,
                  2130968884,
                  2130968966,
                  2130968992,
                  2130968993,
                  2130969024,
                  2130969123,
                  2130969130,
                  2130969136,
                  2130969137,
                  2130969140,
                  2130969164,
                  2130969191,
                  2130969323,
                  2130969434,
                  2130969489,
                  2130969497,
                  2130969498,
                  2130969633,
                  2130969637,
                  2130969751,
                  2130969763 };

   /**
    * A single-entry array has only position 0. The same id also opens styleableAttrIds35 and
    * styleableAttrIds51, at position 0 in each.
    */
   public static int[] styleableAttrIds02 = new int[]{ 16842931 };
   /**
    * This id also appears in several longer arrays at different positions, for example position 0
    * in styleableAttrIds24 and position 3 in styleableAttrIds100. A position found here therefore
    * cannot be reused against those arrays.
    */
   public static int[] styleableAttrIds03 = new int[]{ 16843071 };
   /**
    * A zero-length array: a read with it yields no values, and any index into it, even 0, throws
    * ArrayIndexOutOfBoundsException. It is a distinct instance, so it is not == to any other empty
    * array.
    */
   public static int[] styleableAttrIdsEmpty = new int[0];
   /**
    * Shares its first two ids with styleableAttrIds01, at positions 0 and 1 in both. After that
    * the positions diverge: 2130969123 is at position 3 here but at position 13 in
    * styleableAttrIds01.
    */
   public static int[] styleableAttrIds04 = new int[]{
                     2130968668, 2130968675, 2130968836,
                     2130969123, 2130969637, 2130969763 };

   /**
    * Two entries, so only positions 0 and 1 are valid.
    */
   public static int[] styleableAttrIds05 = new int[]{
                     2130969045, 2130969172 };

   /**
    * Starts with its one id from the smaller numeric band, followed by the larger ones. Because
    * every array is in ascending order, the smaller-band ids always come first in any array that
    * mixes the two.
    */
   public static int[] styleableAttrIds06 = new int[]{
                     16842994, 2130968751, 2130968752,
                     2130969309, 2130969310, 2130969429,
                     2130969578, 2130969580 };

   /**
    * Holds the same six ids in the same order as styleableAttrIds89, but as a distinct array
    * object. Writing an element of one leaves the other unchanged, and the two compare unequal
    * with ==.
    */
   public static int[] styleableAttrIds07 = new int[]{
                     16843036, 16843156, 16843157,
                     16843158, 16843532, 16843533 };

   /**
    * 16843161 is the last entry here (position 1), the first entry of styleableAttrIds09 (position
    * 0) and the sole entry of styleableAttrIds90. The same id has a different index in each array.
    */
   public static int[] styleableAttrIds08 = new int[]{ 16842960, 16843161 };
   public static int[] styleableAttrIds09 = new int[]{
                     16843161, 16843849, 16843850, 16843851 };

   /**
    * Here 2130969024 is at position 3. The same id is at position 12 in styleableAttrIds01 and
    * position 1 in styleableAttrIds39.
    */
   public static int[] styleableAttrIds10 = new int[]{
                     16842964, 16843919, 16844096, 2130969024,
                     2130969046, 2130969299, 2130969300, 2130969617 };

   public static int[] styleableAttrIds11 = new int[]{
                     2130969611, 2130969612, 2130969614, 2130969615 };

   public static int[] styleableAttrIds12 = new int[]{ 2130969294, 2130969295 };
   public static int[] styleableAttrIds13 = new int[]{
                     16843033, 2130969600, 2130969749, 2130969750 };

   public static int[] styleableAttrIds14 = new int[]{
                     16843074, 2130969745, 2130969746, 2130969747 };

   /**
    * All seven ids come from the smaller band. The array opens with 16842804, which is also
    * position 0 in styleableAttrIds16, styleableAttrIds25, styleableAttrIds65, styleableAttrIds98
    * and styleableAttrIds100.
    */
   public static int[] styleableAttrIds15 = new int[]{
                     16842804, 16843117, 16843118, 16843119,
                     16843120, 16843666, 16843667 };

   /**
    * Twenty-two entries: one id from the smaller band at position 0, followed by twenty-one larger
    * ones in ascending order.
    */
   public static int[] styleableAttrIds16 = new int[]{
                     16842804, 2130968662, 2130968663, 2130968664,
                     2130968665, 2130968666, 2130969004, 2130969005,
                     2130969006, 2130969007, 2130969009, 2130969010,
                     2130969011, 2130969012, 2130969027, 2130969070,
                     2130969094, 2130969103, 2130969215, 2130969302,
                     2130969680, 2130969716 };

   /**
    * 127 entries, the longest array here, so the valid positions are 0 to 126. Its two
    * smaller-band ids take positions 0 and 1, and everything after them is from the larger band.
    */
   public static int[] styleableAttrIds17 = new int[]{
                     16842839, 16842926, 2130968581,
                     2130968582, 2130968583, 2130968584,
                     2130968585, 2130968586, 2130968587,
                     2130968588, 2130968589, 2130968590,
                     2130968591, 2130968592, 2130968593,
                     2130968595, 2130968596, 2130968597,
                     2130968598, 2130968599, 2130968600,
                     2130968601, 2130968602, 2130968603,
                     2130968604, 2130968605, 2130968606,
                     2130968607, 2130968608, 2130968609,
                     2130968610, 2130968611, 2130968612,
                     2130968613, 2130968617, 2130968634,
                     2130968635, 2130968636, 2130968637,
                     2130968661, 2130968727, 2130968744,
                     2130968745, 2130968746, 2130968747,
                     2130968748, 2130968754, 2130968755,
                     2130968780, 2130968790, 2130968844,
                     2130968845, 2130968846, 2130968847,
                     2130968848, 2130968849, 2130968850,
                     2130968857, 2130968858, 2130968865,
                     2130968894, 2130968989, 2130968990,
                     2130968991, 2130968997, 2130968999,
                     2130969014, 2130969015, 2130969017,
                     2130969018, 2130969019, 2130969136,
                     2130969154, 2130969305, 2130969306,
                     2130969307, 2130969308, 2130969311,
                     2130969312, 2130969313, 2130969314,
                     2130969315, 2130969316, 2130969317,
                     2130969318, 2130969319, 2130969466,
                     2130969467, 2130969468, 2130969488,
                     2130969490, 2130969508, 2130969511,
                     2130969512, 2130969513, 2130969550,
                     2130969551, 2130969552, 2130969553,
                     2130969590, 2130969591, 2130969646,
                     2130969691, 2130969693, 2130969694,
                     2130969695, 2130969697, 2130969698,
                     2130969699, 2130969700, 2130969709,
                     2130969710, 2130969777, 2130969778,
                     2130969779, 2130969780, 2130969814,
                     2130969834, 2130969835, 2130969836,
                     2130969837, 2130969838, 2130969839,
                     2130969840, 2130969841, 2130969842,
                     2130969843 };

   /**
    * Seven ids, all from the larger band and in ascending order. A lookup by position depends on
    * that order staying fixed.
    */
   public static int[] styleableAttrIds18 = new int[]{
                     2130968669, 2130968679, 2130968681,
                     2130969138, 2130969375, 2130969447,
                     2130969813 };

   /**
    * 2130969024 is at position 1. The last three ids (2130969459, 2130969461, 2130969462) also
    * appear, in the same order, in styleableAttrIds21 and styleableAttrIds49.
    */
   public static int[] styleableAttrIds19 = new int[]{
                     2130968677, 2130969024, 2130969058,
                     2130969059, 2130969060, 2130969061,
                     2130969062, 2130969131, 2130969459,
                     2130969461, 2130969462 };

   public static int[] styleableAttrIds20 = new int[]{ 2130969185 };
   /**
    * The four ids of styleableAttrIds49 sit here at positions 12 to 15. For example, 2130969461 is
    * at position 1 there but position 13 here, so an index from one array must be offset to use it
    * on the other.
    */
   public static int[] styleableAttrIds21 = new int[]{
                     16843039, 16843840, 2130968677,
                     2130968710, 2130968711, 2130968712,
                     2130968713, 2130968714, 2130968716,
                     2130968717, 2130968718, 2130969110,
                     2130969459, 2130969461, 2130969462,
                     2130969465, 2130969561, 2130969564 };

   /**
    * A single entry, valid only at position 0.
    */
   public static int[] styleableAttrIds22 = new int[]{ 2130968645 };
   public static int[] styleableAttrIds23 = new int[]{
                     2130969507, 2130969566 };

   /**
    * Thirteen ids. The two smaller-band ids, 16843071 and 16843072, lead at positions 0 and 1.
    */
   public static int[] styleableAttrIds24 = new int[]{
                     16843071, 16843072, 2130968758,
                     2130968759, 2130968760, 2130968762,
                     2130968763, 2130968764, 2130968885,
                     2130968886, 2130968888, 2130968889,
                     2130968891 };

   /**
    * Forty-two entries: seven from the smaller band at positions 0 to 6, followed by thirty-five
    * larger ids starting at 2130968784.
    */
   public static int[] styleableAttrIds25 = new int[]{
                     16842804, 16842901, 16842904,
                     16842923, 16843039, 16843087,
                     16843237, 2130968784, 2130968785,
                     2130968788, 2130968789, 2130968794,
                     2130968795, 2130968796, 2130968798,
                     2130968799, 2130968800, 2130968801,
                     2130968802, 2130968803, 2130968804,
                     2130968809, 2130968810, 2130968811,
                     2130968813, 2130968829, 2130968830,
                     2130968831, 2130968832, 2130968833,
                     2130968834, 2130968835, 2130969037,
                     2130969129, 2130969141, 2130969145,
                     2130969524, 2130969561, 2130969564,
                     2130969574, 2130969712, 2130969724 };

   public static int[] styleableAttrIds26 = new int[]{
                     2130968783, 2130968805, 2130968806,
                     2130968807, 2130969558, 2130969581,
                     2130969582 };

   /**
    * Twenty ids, all from the larger band. 2130969751 is at position 16 here and at position 27 in
    * styleableAttrIds01.
    */
   public static int[] styleableAttrIds27 = new int[]{
                     2130968840, 2130968841, 2130968892,
                     2130969048, 2130969049, 2130969050,
                     2130969051, 2130969052, 2130969053,
                     2130969054, 2130969057, 2130969105,
                     2130969379, 2130969545, 2130969547,
                     2130969618, 2130969751, 2130969753,
                     2130969754, 2130969776 };

   public static int[] styleableAttrIds28 = new int[]{ 2130969224, 2130969225 };
   public static int[] styleableAttrIds29 = new int[]{
                     16843173, 16843551, 16844359,
                     2130968647, 2130969211 };

   public static int[] styleableAttrIds30 = new int[]{
                     16843015, 2130968749, 2130968756,
                     2130968757 };

   /**
    * 115 entries. Much of it overlaps styleableAttrIds33, but this array has ids the other lacks,
    * such as 2130969217, 2130969244, 2130969267 and 2130969292. Matching ids therefore sit at
    * different positions in the two arrays.
    */
   public static int[] styleableAttrIds31 = new int[]{
                     16842948, 16842965, 16842966,
                     16842967, 16842968, 16842969,
                     16842972, 16842996, 16842997,
                     16842998, 16842999, 16843000,
                     16843001, 16843002, 16843039,
                     16843040, 16843071, 16843072,
                     16843699, 16843700, 16843701,
                     16843702, 16843840, 16844091,
                     16844092, 2130968705, 2130968706,
                     2130968707, 2130968776, 2130968818,
                     2130968819, 2130968820, 2130968821,
                     2130968822, 2130968869, 2130968872,
                     2130968873, 2130969074, 2130969075,
                     2130969076, 2130969077, 2130969078,
                     2130969079, 2130969080, 2130969081,
                     2130969082, 2130969083, 2130969084,
                     2130969085, 2130969086, 2130969088,
                     2130969089, 2130969090, 2130969091,
                     2130969092, 2130969119, 2130969217,
                     2130969226, 2130969227, 2130969228,
                     2130969229, 2130969230, 2130969231,
                     2130969232, 2130969233, 2130969234,
                     2130969235, 2130969236, 2130969237,
                     2130969238, 2130969239, 2130969240,
                     2130969241, 2130969242, 2130969243,
                     2130969244, 2130969245, 2130969246,
                     2130969247, 2130969248, 2130969249,
                     2130969250, 2130969251, 2130969252,
                     2130969253, 2130969254, 2130969255,
                     2130969256, 2130969257, 2130969258,
                     2130969259, 2130969260, 2130969261,
                     2130969262, 2130969263, 2130969264,
                     2130969265, 2130969266, 2130969267,
                     2130969268, 2130969269, 2130969270,
                     2130969271, 2130969273, 2130969274,
                     2130969278, 2130969279, 2130969280,
                     2130969281, 2130969282, 2130969283,
                     2130969284, 2130969287, 2130969292,
                     2130969297 };

   public static int[] styleableAttrIds32 = new int[]{ 2130968877, 2130969485 };
   /**
    * 122 entries. It has no 2130969244, so 2130969245 follows 2130969243 directly. Positions from
    * that point on do not line up with styleableAttrIds31 even where the two arrays list the same
    * ids.
    */
   public static int[] styleableAttrIds33 = new int[]{
                     16842948, 16842960, 16842972,
                     16842996, 16842997, 16842999,
                     16843000, 16843001, 16843002,
                     16843039, 16843040, 16843071,
                     16843072, 16843189, 16843190,
                     16843551, 16843552, 16843553,
                     16843554, 16843555, 16843556,
                     16843557, 16843558, 16843559,
                     16843560, 16843701, 16843702,
                     16843770, 16843840, 2130968651,
                     2130968652, 2130968705, 2130968706,
                     2130968707, 2130968776, 2130968868,
                     2130968872, 2130968873, 2130968988,
                     2130969003, 2130969074, 2130969075,
                     2130969076, 2130969077, 2130969078,
                     2130969079, 2130969080, 2130969081,
                     2130969082, 2130969083, 2130969084,
                     2130969085, 2130969086, 2130969088,
                     2130969089, 2130969090, 2130969091,
                     2130969092, 2130969119, 2130969226,
                     2130969227, 2130969228, 2130969229,
                     2130969230, 2130969231, 2130969232,
                     2130969233, 2130969234, 2130969235,
                     2130969236, 2130969237, 2130969238,
                     2130969239, 2130969240, 2130969241,
                     2130969242, 2130969243, 2130969245,
                     2130969246, 2130969247, 2130969248,
                     2130969249, 2130969250, 2130969251,
                     2130969252, 2130969253, 2130969254,
                     2130969255, 2130969256, 2130969257,
                     2130969258, 2130969259, 2130969260,
                     2130969261, 2130969262, 2130969263,
                     2130969264, 2130969265, 2130969266,
                     2130969268, 2130969269, 2130969270,
                     2130969271, 2130969273, 2130969274,
                     2130969278, 2130969279, 2130969280,
                     2130969281, 2130969282, 2130969283,
                     2130969284, 2130969287, 2130969297,
                     2130969423, 2130969424, 2130969474,
                     2130969481, 2130969486, 2130969504,
                     2130969797, 2130969799 };

   public static int[] styleableAttrIds34 = new int[]{ 2130969210, 2130969616 };
   /**
    * Seven ids, starting with the same smaller-band id that forms the whole of styleableAttrIds02.
    */
   public static int[] styleableAttrIds35 = new int[]{
                     16842931, 2130969221, 2130969222,
                     2130969223, 2130969272, 2130969285,
                     2130969286 };

   public static int[] styleableAttrIds36 = new int[]{
                     2130968907, 2130968908, 2130968909,
                     2130968910, 2130968911 };

   public static int[] styleableAttrIds37 = new int[]{
                     2130969020, 2130969021, 2130969022,
                     2130969023 };

   public static int[] styleableAttrIds38 = new int[]{
                     2130968657, 2130968658, 2130968704,
                     2130968843, 2130969008, 2130969108,
                     2130969589, 2130969733 };

   public static int[] styleableAttrIds39 = new int[]{
                     2130968839, 2130969024, 2130969055,
                     2130969129, 2130969574, 2130969579 };

   public static int[] styleableAttrIds40 = new int[]{ 2130968708, 2130968709 };
   /**
    * Seventeen entries. The pair 2130969561 and 2130969564 sits at positions 13 and 14.
    */
   public static int[] styleableAttrIds41 = new int[]{
                     16842766, 2130968677, 2130968678,
                     2130968726, 2130969024, 2130969037,
                     2130969063, 2130969064, 2130969129,
                     2130969139, 2130969377, 2130969495,
                     2130969524, 2130969561, 2130969564,
                     2130969574, 2130969809 };

   /**
    * Holds only the first id of styleableAttrIds40. Position 0 names the same id in both arrays,
    * but position 1 exists only there.
    */
   public static int[] styleableAttrIds42 = new int[]{ 2130968708 };
   public static int[] styleableAttrIds43 = new int[]{
                     2130969200, 2130969303 };

   public static int[] styleableAttrIds44 = new int[]{
                     2130969095, 2130969096, 2130969097,
                     2130969098, 2130969099, 2130969100,
                     2130969101 };

   /**
    * Ten ids: five from the smaller band at positions 0 to 4, then five larger ones at positions 5
    * to 9.
    */
   public static int[] styleableAttrIds45 = new int[]{
                     16844082, 16844083, 16844095,
                     16844143, 16844144, 2130969093,
                     2130969102, 2130969103, 2130969104,
                     2130969804 };

   public static int[] styleableAttrIds46 = new int[]{
                     16843017, 16843264, 2130969106 };

   public static int[] styleableAttrIds47 = new int[]{
                     16843165, 16843166, 16843169,
                     16843170, 16843171, 16843172,
                     16843265, 16843275, 16844048,
                     16844049, 16844050, 16844051 };

   public static int[] styleableAttrIds48 = new int[]{
                     16843173, 16844052 };

   /**
    * Four ascending ids that also appear consecutively in styleableAttrIds21 at positions 12 to
    * 15.
    */
   public static int[] styleableAttrIds49 = new int[]{
                     2130969459, 2130969461, 2130969462,
                     2130969465 };

   public static int[] styleableAttrIds50 = new int[]{
                     16842927, 16842948, 16843046,
                     16843047, 16843048, 2130968993,
                     2130968998, 2130969383, 2130969573 };

   public static int[] styleableAttrIds51 = new int[]{
                     16842931, 16842996, 16842997,
                     16843137 };

   public static int[] styleableAttrIds52 = new int[]{ 16843436, 16843437 };
   public static int[] styleableAttrIds53 = new int[]{
                     2130968670, 2130968671, 2130968672,
                     2130968673 };

   public static int[] styleableAttrIds54 = new int[]{
                     2130969343, 2130969344, 2130969345,
                     2130969346, 2130969347 };

   public static int[] styleableAttrIds55 = new int[]{ 16843296 };
   public static int[] styleableAttrIds56 = new int[]{
                     16842964, 16843191, 16843192,
                     16843193, 16843194, 16843237,
                     2130968677, 2130968678, 2130968901,
                     2130969024, 2130969140, 2130969142,
                     2130969143, 2130969144, 2130969146,
                     2130969147, 2130969524, 2130969561,
                     2130969564, 2130969629, 2130969630 };

   public static int[] styleableAttrIds57 = new int[]{
                     2130968782, 2130969558, 2130969582 };

   public static int[] styleableAttrIds58 = new int[]{
                     16843277, 2130968972, 2130968973,
                     2130968974, 2130968975, 2130969445,
                     2130969510, 2130969844, 2130969845,
                     2130969846 };

   public static int[] styleableAttrIds59 = new int[]{
                     16843191, 16843192, 16843193,
                     16843194, 2130969183, 2130969193,
                     2130969194, 2130969201, 2130969202,
                     2130969206 };

   public static int[] styleableAttrIds60 = new int[]{
                     16843237, 2130968761, 2130968784,
                     2130968786, 2130968787, 2130968788,
                     2130969524, 2130969561, 2130969564,
                     2130969613, 2130969629, 2130969630 };

   /**
    * Same contents as the next array, but the two are separate objects, so a change to an element
    * of one is not seen through the other.
    */
   public static int[] styleableAttrIds61 = new int[]{
                     2130968756, 2130969810 };

   public static int[] styleableAttrIds62 = new int[]{
                     2130968756, 2130969810 };

   /**
    * This pair appears in many other arrays, always adjacent, at positions that depend on how many
    * smaller ids come before it in each one.
    */
   public static int[] styleableAttrIds63 = new int[]{
                     2130969561, 2130969564 };

   /**
    * Shares its last two ids with the next array and differs only at position 0. Positions 1 and 2
    * therefore name the same ids in both.
    */
   public static int[] styleableAttrIds64 = new int[]{
                     16843958, 16844159, 2130969302 };

   public static int[] styleableAttrIds65 = new int[]{
                     16842804, 16844159, 2130969302 };

   public static int[] styleableAttrIds66 = new int[]{
                     16842766, 16842960, 16843156,
                     16843230, 16843231, 16843232 };

   public static int[] styleableAttrIds67 = new int[]{
                     16842754, 16842766, 16842960,
                     16843014, 16843156, 16843230,
                     16843231, 16843233, 16843234,
                     16843235, 16843236, 16843237,
                     16843375, 2130968594, 2130968614,
                     2130968616, 2130968648, 2130968878,
                     2130969146, 2130969147, 2130969448,
                     2130969568, 2130969782 };

   public static int[] styleableAttrIds68 = new int[]{
                     16842926, 16843052, 16843053,
                     16843054, 16843055, 16843056,
                     16843057, 2130969494, 2130969631 };

   public static int[] styleableAttrIds69 = new int[]{
                     16842964, 16842973, 16843039,
                     2130969024, 2130969122, 2130969182,
                     2130969184, 2130969186, 2130969187,
                     2130969188, 2130969190, 2130969193,
                     2130969194, 2130969195, 2130969196,
                     2130969197, 2130969198, 2130969199,
                     2130969203, 2130969206, 2130969384,
                     2130969561, 2130969564 };

   public static int[] styleableAttrIds70 = new int[]{
                     16843126, 16843465, 2130969456 };

   /**
    * A single entry, so only position 0 is valid.
    */
   public static int[] styleableAttrIds71 = new int[]{ 2130969610 };
   public static int[] styleableAttrIds72 = new int[]{
                     2130969390, 2130969812 };

   public static int[] styleableAttrIds73 = new int[]{
                     2130969458, 2130969464 };

   /**
    * Twelve ids: three from the smaller band at positions 0 to 2, then nine larger ones.
    */
   public static int[] styleableAttrIds74 = new int[]{
                     16842948, 16842987, 16842993,
                     2130969065, 2130969066, 2130969067,
                     2130969068, 2130969069, 2130969219,
                     2130969523, 2130969588, 2130969602 };

   public static int[] styleableAttrIds75 = new int[]{ 2130969173 };
   public static int[] styleableAttrIds76 = new int[]{ 2130968715 };
   /**
    * Seventeen ids. 16843296 is at position 2 here and is the sole entry of styleableAttrIds55.
    */
   public static int[] styleableAttrIds77 = new int[]{
                     16842970, 16843039, 16843296,
                     16843364, 2130968829, 2130968867,
                     2130968979, 2130969116, 2130969148,
                     2130969216, 2130969505, 2130969506,
                     2130969548, 2130969549, 2130969632,
                     2130969641, 2130969826 };

   public static int[] styleableAttrIds78 = new int[]{
                     2130968896, 2130968897, 2130968898,
                     2130968899, 2130968900, 2130968902,
                     2130968903, 2130968904, 2130968905,
                     2130968906 };

   public static int[] styleableAttrIds79 = new int[]{
                     2130968885, 2130968886, 2130968887,
                     2130968888, 2130968889, 2130968890,
                     2130968891, 2130969561, 2130969564,
                     2130969629, 2130969630 };

   /**
    * Twenty-two entries: five from the smaller band, then seventeen larger ones beginning at
    * 2130969120.
    */
   public static int[] styleableAttrIds80 = new int[]{
                     16842766, 16842788, 16843078,
                     16843486, 16843487, 2130969120,
                     2130969121, 2130969212, 2130969213,
                     2130969734, 2130969735, 2130969736,
                     2130969737, 2130969738, 2130969742,
                     2130969743, 2130969744, 2130969748,
                     2130969787, 2130969788, 2130969789,
                     2130969791 };

   public static int[] styleableAttrIds81 = new int[]{
                     2130969585, 2130969586, 2130969587 };

   public static int[] styleableAttrIds82 = new int[]{
                     16843039, 2130968615, 2130968653,
                     2130968674, 2130968677, 2130968678,
                     2130969024, 2130969373 };

   public static int[] styleableAttrIds83 = new int[]{
                     16842930, 16843126, 16843131,
                     16843362, 2130969489 };

   /**
    * This array and the four after it each hold the same two ids in the same order. Each line
    * still creates its own array, so there are five independent instances.
    */
   public static int[] styleableAttrIds84 = new int[]{ 2130969598, 2130969599 };
   public static int[] styleableAttrIds85 = new int[]{ 2130969598, 2130969599 };
   public static int[] styleableAttrIds86 = new int[]{ 2130969598, 2130969599 };
   public static int[] styleableAttrIds87 = new int[]{ 2130969598, 2130969599 };
   public static int[] styleableAttrIds88 = new int[]{ 2130969598, 2130969599 };
   /**
    * Identical in contents and order to styleableAttrIds07, so positions 0 to 5 hold the same ids
    * in both, yet the arrays are distinct objects.
    */
   public static int[] styleableAttrIds89 = new int[]{
                     16843036, 16843156, 16843157,
                     16843158, 16843532, 16843533 };

   public static int[] styleableAttrIds90 = new int[]{ 16843161 };
   /**
    * Fourteen ids. 16843074 is at position 2 here and at position 0 in styleableAttrIds14.
    */
   public static int[] styleableAttrIds91 = new int[]{
                     16843044, 16843045, 16843074,
                     2130969577, 2130969592, 2130969644,
                     2130969645, 2130969647, 2130969739,
                     2130969740, 2130969741, 2130969786,
                     2130969793, 2130969794 };

   public static int[] styleableAttrIds92 = new int[]{ 2130969810 };
   public static int[] styleableAttrIds93 = new int[]{
                     16842754, 16842994, 16843087 };

   /**
    * Twenty-six ids. A position counts entries, not the size of the value gap: 2130969671 is
    * absent, so 2130969672 is at position 23 even though it is 24 above the first id, 2130969648.
    */
   public static int[] styleableAttrIds94 = new int[]{
                     2130969648, 2130969649, 2130969650,
                     2130969651, 2130969652, 2130969653,
                     2130969654, 2130969655, 2130969656,
                     2130969657, 2130969658, 2130969659,
                     2130969660, 2130969661, 2130969662,
                     2130969663, 2130969664, 2130969665,
                     2130969666, 2130969667, 2130969668,
                     2130969669, 2130969670, 2130969672,
                     2130969673, 2130969674 };

   public static int[] styleableAttrIds95 = new int[]{
                     16842901, 16842902, 16842903,
                     16842904, 16842906, 16842907,
                     16843105, 16843106, 16843107,
                     16843108, 16843692, 16844165,
                     2130969094, 2130969103, 2130969680,
                     2130969716 };

   public static int[] styleableAttrIds96 = new int[]{ 2130969714 };
   /**
    * Sixty-six entries, with the pair 2130969561 and 2130969564 in the middle at positions 55 and
    * 56.
    */
   public static int[] styleableAttrIds97 = new int[]{
                     16842766, 16842906, 16843039,
                     16843071, 16843088, 2130968732,
                     2130968733, 2130968734, 2130968735,
                     2130968736, 2130968737, 2130968738,
                     2130968739, 2130968740, 2130968741,
                     2130968742, 2130968912, 2130968913,
                     2130968914, 2130968915, 2130968916,
                     2130968917, 2130969029, 2130969030,
                     2130969031, 2130969032, 2130969033,
                     2130969034, 2130969038, 2130969039,
                     2130969040, 2130969041, 2130969042,
                     2130969043, 2130969044, 2130969047,
                     2130969124, 2130969125, 2130969126,
                     2130969127, 2130969132, 2130969133,
                     2130969134, 2130969135, 2130969469,
                     2130969470, 2130969471, 2130969472,
                     2130969473, 2130969482, 2130969483,
                     2130969484, 2130969491, 2130969492,
                     2130969493, 2130969561, 2130969564,
                     2130969604, 2130969605, 2130969606,
                     2130969607, 2130969608, 2130969638,
                     2130969639, 2130969640 };

   public static int[] styleableAttrIds98 = new int[]{
                     16842804, 2130969035, 2130969036 };

   /**
    * Thirty ids. The run 2130968879 to 2130968884 sits at positions 5 to 10 here and at positions
    * 3 to 8 in styleableAttrIds01.
    */
   public static int[] styleableAttrIds99 = new int[]{
                     16842927, 16843072, 2130968750,
                     2130968837, 2130968838, 2130968879,
                     2130968880, 2130968881, 2130968882,
                     2130968883, 2130968884, 2130969323,
                     2130969324, 2130969374, 2130969384,
                     2130969431, 2130969432, 2130969489,
                     2130969633, 2130969635, 2130969636,
                     2130969751, 2130969755, 2130969756,
                     2130969757, 2130969758, 2130969759,
                     2130969760, 2130969761, 2130969762 };

   public static int[] styleableAttrIds100 = new int[]{
                     16842804, 16842965, 16842998,
                     16843071, 16843072, 16843087,
                     2130968677 };

   /**
    * This array and the two after it are separate instances with the same nine ids in the same
    * order.
    */
   public static int[] styleableAttrIds101 = new int[]{
                     2130968640, 2130968641, 2130968642,
                     2130968643, 2130968644, 2130968646,
                     2130968875, 2130968965, 2130968970 };

   public static int[] styleableAttrIds102 = new int[]{
                     2130968640, 2130968641, 2130968642,
                     2130968643, 2130968644, 2130968646,
                     2130968875, 2130968965, 2130968970 };

   public static int[] styleableAttrIds103 = new int[]{
                     2130968640, 2130968641, 2130968642,
                     2130968643, 2130968644, 2130968646,
                     2130968875, 2130968965, 2130968970 };

   /**
    * Five ids: two from the smaller band, followed by three larger ones.
    */
   public static int[] styleableAttrIds104 = new int[]{
                     16842752, 16842970, 2130969460,
                     2130969463, 2130969731 };

   public static int[] styleableAttrIds105 = new int[]{
                     16842964, 2130968677, 2130968678 };

   /**
    * A single smaller-band id. The same id is at position 0 in styleableAttrIds31 and
    * styleableAttrIds33.
    */
   public static int[] styleableAttrIds106 = new int[]{ 16842948 };
   /**
    * Three smaller-band ids in ascending order. The largest literal in the class, 2130969846, is
    * below Integer.MAX_VALUE (2147483647), so every id in these tables fits in an int without
    * overflow.
    */
   public static int[] styleableAttrIds107 = new int[]{
                     16842960, 16842994, 16842995 };

}
