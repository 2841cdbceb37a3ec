/*
 * Declares only constants, with no methods or logic: the scalar int fields take small values from
 * 0 to 61, many names share a value, and each int array lists larger values in strictly ascending
 * order without repeats. Nothing here reads or combines these fields, so what they mean lives
 * entirely in the code that uses them. Every scalar is a static final int set from a literal,
 * which makes it a compile-time constant that Java copies into each class using it. A changed
 * value therefore reaches callers only after they are recompiled.
 */
package app.resources;

/**
 * Final, with only static members, so callers reach the fields through the class name and nothing
 * can subclass it.
 */
public final class AttributeIds {
    /**
     * Unsuffixed single-letter fields run from 5 (attrA) to 11 (attrG). There is no attrH, and
     * they restart at 0 with attrI and climb to 17 at attrZ. attrA and attrN are therefore both 5,
     * so two names can carry one value, and Java rejects two such constants as case labels in the
     * same switch.
     */
    public static final int attrA = 5;
    public static final int attrA0 = 2;
    public static final int attrA1 = 4;
    public static final int attrA2 = 19;
    public static final int attrA3 = 23;
    /**
     * Suffix-4 fields from attrA4 (33) to attrS4 (51) rise by one per letter and continue the run
     * from attrLa4 (7) to attrLz4 (32) further down. attrT4 then jumps to 54, leaving 52 and 53
     * out of the run, which ends at attrZ4 (60) with attrLa5 (61) after it.
     */
    public static final int attrA4 = 33;
    public static final int attrB = 6;
    public static final int attrB0 = 3;
    public static final int attrB1 = 5;
    public static final int attrB2 = 20;
    public static final int attrB3 = 24;
    public static final int attrB4 = 34;
    public static final int attrC = 7;
    public static final int attrC0 = 4;
    public static final int attrC1 = 6;
    public static final int attrC4 = 35;
    public static final int attrD = 8;
    public static final int attrD0 = 5;
    public static final int attrD1 = 7;
    /**
     * attrD2 and attrD3 are both 0, a value shared by many fields, so a 0 read from this class
     * does not tell which name produced it.
     */
    public static final int attrD2 = 0;
    public static final int attrD3 = 0;
    public static final int attrD4 = 36;
    public static final int attrE = 9;
    public static final int attrE0 = 6;
    public static final int attrE1 = 8;
    public static final int attrE3 = 1;
    public static final int attrE4 = 37;
    public static final int attrF = 10;
    public static final int attrF2 = 0;
    public static final int attrF3 = 2;
    public static final int attrF4 = 38;
    public static final int attrG = 11;
    public static final int attrG0 = 0;
    public static final int attrG1 = 0;
    public static final int attrG3 = 3;
    public static final int attrG4 = 39;
    public static final int attrH1 = 1;
    public static final int attrH2 = 0;
    public static final int attrH3 = 4;
    public static final int attrH4 = 40;
    public static final int attrI = 0;
    public static final int attrI0 = 0;
    public static final int attrI1 = 2;
    public static final int attrI3 = 5;
    public static final int attrI4 = 41;
    public static final int attrJ = 1;
    public static final int attrJ0 = 1;
    public static final int attrJ1 = 3;
    public static final int attrJ2 = 0;
    public static final int attrJ3 = 6;
    public static final int attrJ4 = 42;
    public static final int attrK = 2;
    public static final int attrK1 = 4;
    public static final int attrK2 = 1;
    public static final int attrK3 = 7;
    public static final int attrK4 = 43;
    public static final int attrL = 3;
    public static final int attrL0 = 0;
    public static final int attrL1 = 5;
    public static final int attrL2 = 2;
    public static final int attrL3 = 8;
    public static final int attrL4 = 44;
    public static final int attrM = 4;
    public static final int attrM0 = 1;
    public static final int attrM1 = 6;
    public static final int attrM2 = 3;
    public static final int attrM3 = 9;
    public static final int attrM4 = 45;
    public static final int attrN = 5;
    public static final int attrN1 = 7;
    public static final int attrN2 = 4;
    public static final int attrN3 = 10;
    public static final int attrN4 = 46;
    public static final int attrO = 6;
    public static final int attrO0 = 0;
    public static final int attrO1 = 8;
    public static final int attrO2 = 5;
    /**
     * The suffix-3 run is uneven here: attrN3 is 10, attrO3 is 12, attrP3 is 14 and there is no
     * attrQ3, so neighbouring letters do not differ by a fixed step.
     */
    public static final int attrO3 = 12;
    public static final int attrO4 = 47;
    public static final int attrP = 7;
    public static final int attrP1 = 9;
    public static final int attrP2 = 6;
    public static final int attrP3 = 14;
    public static final int attrP4 = 48;
    public static final int attrQ = 8;
    public static final int attrQ0 = 0;
    public static final int attrQ2 = 7;
    public static final int attrQ4 = 49;
    public static final int attrR = 9;
    public static final int attrR0 = 1;
    public static final int attrR1 = 0;
    public static final int attrR2 = 8;
    public static final int attrR3 = 0;
    public static final int attrR4 = 50;
    public static final int attrS = 10;
    public static final int attrS1 = 1;
    public static final int attrS2 = 9;
    public static final int attrS4 = 51;
    public static final int attrT = 11;
    public static final int attrT0 = 0;
    public static final int attrT3 = 0;
    public static final int attrT4 = 54;
    public static final int attrU = 12;
    public static final int attrU0 = 1;
    public static final int attrU1 = 0;
    public static final int attrU2 = 0;
    public static final int attrU3 = 1;
    public static final int attrU4 = 55;
    public static final int attrV = 13;
    public static final int attrV0 = 2;
    public static final int attrV1 = 1;
    public static final int attrV2 = 1;
    public static final int attrV3 = 2;
    public static final int attrV4 = 56;
    public static final int attrW = 14;
    public static final int attrW2 = 2;
    public static final int attrW3 = 3;
    public static final int attrW4 = 57;
    public static final int attrX = 15;
    public static final int attrX0 = 0;
    public static final int attrX1 = 0;
    public static final int attrX2 = 3;
    public static final int attrX3 = 4;
    public static final int attrX4 = 58;
    public static final int attrY = 16;
    public static final int attrY1 = 1;
    public static final int attrY2 = 4;
    public static final int attrY3 = 5;
    public static final int attrY4 = 59;
    public static final int attrZ = 17;
    public static final int attrZ0 = 0;
    public static final int attrZ2 = 5;
    public static final int attrZ3 = 6;
    public static final int attrZ4 = 60;
    public static final int attrLa0 = 18;
    public static final int attrLa1 = 1;
    public static final int attrLa2 = 0;
    public static final int attrLa3 = 6;
    /**
     * Starts the suffix-4 run that climbs by one from 7 through attrLz4 at 32 and carries on into
     * attrA4 at 33; no suffix-4 field takes a value from 0 to 6.
     */
    public static final int attrLa4 = 7;
    public static final int attrLa5 = 61;
    public static final int attrLb = 0;
    public static final int attrLb0 = 19;
    public static final int attrLb1 = 2;
    public static final int attrLb2 = 1;
    public static final int attrLb3 = 7;
    public static final int attrLb4 = 8;
    public static final int attrLc = 1;
    public static final int attrLc0 = 20;
    public static final int attrLc1 = 3;
    public static final int attrLc4 = 9;
    /**
     * attrLc5, attrLd5 and attrLe5 take 0, 1 and 2, while attrLa5, the only other suffix-5 field,
     * is 61.
     */
    public static final int attrLc5 = 0;
    public static final int attrLd = 2;
    public static final int attrLd0 = 21;
    public static final int attrLd1 = 4;
    public static final int attrLd2 = 0;
    public static final int attrLd3 = 0;
    public static final int attrLd4 = 10;
    public static final int attrLd5 = 1;
    public static final int attrLe = 3;
    public static final int attrLe0 = 22;
    public static final int attrLe1 = 5;
    public static final int attrLe2 = 1;
    public static final int attrLe3 = 1;
    public static final int attrLe4 = 11;
    public static final int attrLe5 = 2;
    public static final int attrLf = 4;
    public static final int attrLf0 = 23;
    public static final int attrLf1 = 6;
    public static final int attrLf2 = 2;
    public static final int attrLf3 = 2;
    public static final int attrLf4 = 12;
    public static final int attrLg = 5;
    public static final int attrLg0 = 24;
    public static final int attrLg1 = 7;
    public static final int attrLg3 = 3;
    public static final int attrLg4 = 13;
    public static final int attrLh = 6;
    public static final int attrLh0 = 25;
    public static final int attrLh1 = 8;
    public static final int attrLh2 = 0;
    public static final int attrLh3 = 4;
    public static final int attrLh4 = 14;
    public static final int attrLi = 7;
    public static final int attrLi0 = 26;
    public static final int attrLi1 = 9;
    public static final int attrLi2 = 1;
    public static final int attrLi3 = 5;
    public static final int attrLi4 = 15;
    public static final int attrLj0 = 27;
    public static final int attrLj1 = 10;
    public static final int attrLj2 = 2;
    public static final int attrLj3 = 6;
    public static final int attrLj4 = 16;
    /**
     * Unsuffixed L fields restart at 0 wherever a letter has none: attrLi is 7, there is no
     * attrLj, and attrLk begins again at 0, just as attrLn follows the missing attrLm and attrLv
     * follows the missing attrLu.
     */
    public static final int attrLk = 0;
    public static final int attrLk0 = 28;
    public static final int attrLk1 = 11;
    public static final int attrLk2 = 3;
    public static final int attrLk3 = 7;
    public static final int attrLk4 = 17;
    public static final int attrLl = 1;
    public static final int attrLl0 = 29;
    public static final int attrLl1 = 12;
    public static final int attrLl2 = 4;
    public static final int attrLl3 = 8;
    public static final int attrLl4 = 18;
    public static final int attrLm0 = 30;
    public static final int attrLm1 = 13;
    public static final int attrLm2 = 5;
    public static final int attrLm3 = 9;
    public static final int attrLm4 = 19;
    public static final int attrLn = 0;
    public static final int attrLn0 = 31;
    public static final int attrLn1 = 14;
    public static final int attrLn2 = 6;
    public static final int attrLn3 = 10;
    public static final int attrLn4 = 20;
    public static final int attrLo = 1;
    public static final int attrLo0 = 32;
    public static final int attrLo1 = 15;
    public static final int attrLo2 = 7;
    public static final int attrLo3 = 11;
    public static final int attrLo4 = 21;
    public static final int attrLp = 2;
    public static final int attrLp0 = 33;
    public static final int attrLp1 = 16;
    public static final int attrLp2 = 8;
    public static final int attrLp3 = 12;
    public static final int attrLp4 = 22;
    public static final int attrLq = 3;
    public static final int attrLq0 = 34;
    /**
     * The suffix-1 run that climbs from attrLa1 (1) jumps from 16 at attrLp1 to 19 here. After
     * attrLr1 (20) it restarts at 0 with attrLt1, so a value cannot be worked out from the letter
     * alone.
     */
    public static final int attrLq1 = 19;
    public static final int attrLq2 = 9;
    public static final int attrLq3 = 13;
    public static final int attrLq4 = 23;
    public static final int attrLr = 4;
    public static final int attrLr0 = 35;
    public static final int attrLr1 = 20;
    public static final int attrLr2 = 10;
    public static final int attrLr3 = 14;
    public static final int attrLr4 = 24;
    public static final int attrLs = 5;
    public static final int attrLs0 = 36;
    public static final int attrLs2 = 11;
    public static final int attrLs3 = 15;
    public static final int attrLs4 = 25;
    public static final int attrLt = 6;
    public static final int attrLt0 = 37;
    public static final int attrLt1 = 0;
    public static final int attrLt2 = 12;
    public static final int attrLt3 = 16;
    public static final int attrLt4 = 26;
    /**
     * The suffix-0 run from attrLa0 (18) rises by one to attrLt0 (37), skips 38 here and continues
     * to attrLw0 (41). attrLy0 and attrLz0 then drop back to 0 and 1.
     */
    public static final int attrLu0 = 39;
    public static final int attrLu1 = 1;
    public static final int attrLu2 = 13;
    public static final int attrLu3 = 17;
    public static final int attrLu4 = 27;
    public static final int attrLv = 0;
    public static final int attrLv0 = 40;
    public static final int attrLv1 = 2;
    public static final int attrLv2 = 14;
    public static final int attrLv3 = 18;
    public static final int attrLv4 = 28;
    public static final int attrLw = 1;
    public static final int attrLw0 = 41;
    public static final int attrLw2 = 15;
    public static final int attrLw3 = 19;
    public static final int attrLw4 = 29;
    public static final int attrLx = 2;
    public static final int attrLx1 = 1;
    public static final int attrLx2 = 16;
    public static final int attrLx3 = 20;
    public static final int attrLx4 = 30;
    public static final int attrLy = 3;
    public static final int attrLy0 = 0;
    public static final int attrLy1 = 2;
    public static final int attrLy2 = 17;
    public static final int attrLy3 = 21;
    public static final int attrLy4 = 31;
    public static final int attrLz = 4;
    public static final int attrLz0 = 1;
    public static final int attrLz1 = 3;
    public static final int attrLz2 = 18;
    public static final int attrLz3 = 22;
    public static final int attrLz4 = 32;
    /**
     * Every array from here on lists its entries in strictly ascending order with no repeats. The
     * entries fall in two bands, one starting near 16.8 million and one near 2.13 billion, and any
     * lower-band entries come first. An added value keeps this order only if it is inserted at its
     * sorted place.
     */
    public static final int[] styleableB5 = new int[]{16842804, 2130903352, 2130903353};
    public static final int[] styleableC2 = new int[]{16842804, 16844159, 2130903570};
    /**
     * Its one value is also the first entry of styleableH0.
     */
    public static final int[] styleableC2Single = new int[]{2130903618};
    /**
     * Entries count up by one from 2130903836 to 2130903861, except that 2130903858 is absent, so
     * the array holds 25 values rather than 26.
     */
    public static final int[] styleableC3 = new int[]{2130903836, 2130903837, 2130903838, 2130903839, 2130903840, 2130903841, 2130903842, 2130903843, 2130903844, 2130903845, 2130903846, 2130903847, 2130903848, 2130903849, 2130903850, 2130903851, 2130903852, 2130903853, 2130903854, 2130903855, 2130903856, 2130903857, 2130903859, 2130903860, 2130903861};
    public static final int[] styleableC3Pair = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903411, 2130903419, 2130903866, 2130903894};
    public static final int[] styleableCompat = new int[]{16842964, 16843919, 16844096, 2130903343, 2130903363, 2130903567, 2130903568, 2130903817};
    public static final int[] styleableE2 = new int[]{2130903467};
    public static final int[] styleableF0 = new int[]{2130903955};
    public static final int[] styleableF1 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903472, 2130903481, 2130903482, 2130903489, 2130903490, 2130903494};
    public static final int[] styleableG2 = new int[]{16842964, 16842973, 16843039, 2130903343, 2130903429, 2130903471, 2130903473, 2130903475, 2130903476, 2130903477, 2130903478, 2130903481, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487, 2130903491, 2130903494, 2130903631};
    public static final int[] styleableG2Single = new int[]{2130903138};
    /**
     * Holds 42 entries, the first 7 from the lower band, so valid indexes are 0 to 41.
     */
    public static final int[] styleableH = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903187, 2130903188, 2130903189, 2130903190, 2130903192, 2130903193, 2130903194, 2130903196, 2130903197, 2130903198, 2130903199, 2130903200, 2130903201, 2130903202, 2130903207, 2130903208, 2130903209, 2130903211, 2130903217, 2130903218, 2130903219, 2130903220, 2130903221, 2130903222, 2130903223, 2130903354, 2130903435, 2130903449, 2130903453, 2130903738, 2130903773, 2130903776, 2130903780, 2130903891, 2130903895};
    public static final int[] styleableH0 = new int[]{2130903618, 2130903772};
    public static final int[] styleableI2 = new int[]{2130903276, 2130903277, 2130903278, 2130903279, 2130903280, 2130903282, 2130903283, 2130903284, 2130903285, 2130903286};
    public static final int[] styleableJ = new int[]{2130903565, 2130903566};
    public static final int[] styleableK0 = new int[]{2130903131, 2130903132};
    public static final int[] styleableM = new int[]{2130903112, 2130903123, 2130903125, 2130903446, 2130903624, 2130903658, 2130903957};
    /**
     * Holds only the first of the two values in styleableK0.
     */
    public static final int[] styleableN0 = new int[]{2130903131};
    public static final int[] styleableP0 = new int[]{2130903488, 2130903571};
    public static final int[] styleableQ1 = new int[]{2130903173, 2130903952};
    public static final int[] styleableQ3 = new int[]{2130903892};
    public static final int[] styleableS0 = new int[]{16843017, 16843264, 2130903421};
    public static final int[] styleableS1 = new int[]{2130903185, 2130903771, 2130903791};
    /**
     * The longest array, with 62 entries, so valid indexes run from 0 to 61.
     */
    public static final int[] styleableS3 = new int[]{16842766, 16842906, 16843088, 2130903148, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903287, 2130903288, 2130903289, 2130903290, 2130903291, 2130903292, 2130903346, 2130903347, 2130903348, 2130903349, 2130903350, 2130903351, 2130903355, 2130903356, 2130903357, 2130903358, 2130903359, 2130903360, 2130903361, 2130903431, 2130903432, 2130903433, 2130903434, 2130903440, 2130903441, 2130903442, 2130903443, 2130903679, 2130903680, 2130903681, 2130903682, 2130903683, 2130903696, 2130903697, 2130903698, 2130903707, 2130903708, 2130903709, 2130903773, 2130903776, 2130903805, 2130903806, 2130903807, 2130903808, 2130903809, 2130903827, 2130903828, 2130903829};
    /**
     * Same contents as styleableQ1 but a separate array object, so == between the two is false
     * while Arrays.equals is true.
     */
    public static final int[] styleableT1 = new int[]{2130903173, 2130903952};
    public static final int[] styleableT2 = new int[]{16843039, 2130903076, 2130903096, 2130903118, 2130903121, 2130903122, 2130903343, 2130903622};
    public static final int[] styleableU = new int[]{16843840, 2130903121, 2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903139, 2130903140, 2130903141, 2130903424, 2130903773, 2130903776};
    public static final int[] styleableW0 = new int[]{16843296};
    public static final int[] styleableW1 = new int[]{16843277, 2130903305, 2130903306, 2130903307, 2130903308, 2130903723, 2130903978, 2130903979, 2130903980};
    /**
     * These two values are also the last two entries of styleableU and appear side by side inside
     * styleableH, styleableS3 and styleableY0.
     */
    public static final int[] styleableW1Pair = new int[]{2130903773, 2130903776};
    public static final int[] styleableX0 = new int[]{2130903186, 2130903203, 2130903204, 2130903205, 2130903771, 2130903790, 2130903791};
    public static final int[] styleableY0 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903121, 2130903122, 2130903281, 2130903343, 2130903448, 2130903450, 2130903451, 2130903452, 2130903454, 2130903455, 2130903738, 2130903773, 2130903776, 2130903819, 2130903820};
    /**
     * Holds the last two entries of styleableC2 in the same order, as a separate array.
     */
    public static final int[] styleableZ1 = new int[]{16844159, 2130903570};
}
