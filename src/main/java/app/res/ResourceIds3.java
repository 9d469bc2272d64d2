/*
 * Holds a fixed table of public int constants that other code reads by name; nothing here is
 * computed or changed at run time. The fields fall into groups keyed by a letter, upper or lower
 * case, with numbered suffixes 0 to 6 (0 to 5 for X, Y and Z), followed by two runs of unsuffixed
 * one-letter fields. Each field is static final with a literal initializer, which makes it a
 * compile-time constant. javac copies such a constant into every class that reads it, so a changed
 * value reaches those classes only after they are recompiled.
 */
package app.res;

/**
 * Declared abstract and holding only constants, so its fields are read statically, as in
 * ResourceIds3.resIdA0. The values lie between 2131820572 and 2131822555 and no two fields share a
 * value. The top value is 15661092 below Integer.MAX_VALUE (2147483647), so int holds every one
 * without overflow.
 */
public abstract class ResourceIds3 {
	/**
	 * Within each lettered group the values rise with the suffix, here from 2131820931 to
	 * 2131822429. A0 is one above resIdLowerZ0 = 2131820930, so the lowercase suffix-0 run ends
	 * just where the uppercase one starts.
	 */
	public static final int resIdA0 = 2131820931;
	public static final int resIdA1 = 2131820987;
	public static final int resIdA2 = 2131821041;
	public static final int resIdA3 = 2131821415;
	public static final int resIdA4 = 2131821696;
	public static final int resIdA5 = 2131821817;
	public static final int resIdA6 = 2131822429;

	/**
	 * Each uppercase suffix-0 field is one above the previous letter's, as B0 = 2131820932 against
	 * A0 = 2131820931. The same step holds for B1 against A1 (2131820988 against 2131820987).
	 */
	public static final int resIdB0 = 2131820932;
	public static final int resIdB1 = 2131820988;
	public static final int resIdB2 = 2131821042;
	public static final int resIdB3 = 2131821416;
	public static final int resIdB4 = 2131821697;
	public static final int resIdB5 = 2131821819;
	public static final int resIdB6 = 2131822430;

	/**
	 * Suffix 3 jumps from 2131821416 in group B to 2131821435 here, a gap of 19. Unlike suffixes 0
	 * to 2, the suffix-3 values are not consecutive across letters.
	 */
	public static final int resIdC0 = 2131820933;
	public static final int resIdC1 = 2131820989;
	public static final int resIdC2 = 2131821043;
	public static final int resIdC3 = 2131821435;
	public static final int resIdC4 = 2131821703;
	public static final int resIdC5 = 2131821820;
	public static final int resIdC6 = 2131822432;

	/**
	 * D1 = 2131820991 is two above C1 = 2131820989, while D0 and D2 step by one from C0 and C2. A
	 * gap in one suffix column does not shift the others.
	 */
	public static final int resIdD0 = 2131820934;
	public static final int resIdD1 = 2131820991;
	public static final int resIdD2 = 2131821044;
	public static final int resIdD3 = 2131821436;
	public static final int resIdD4 = 2131821705;
	public static final int resIdD5 = 2131821821;
	public static final int resIdD6 = 2131822439;

	public static final int resIdE0 = 2131820935;
	public static final int resIdE1 = 2131820992;
	public static final int resIdE2 = 2131821045;
	public static final int resIdE3 = 2131821437;
	public static final int resIdE4 = 2131821706;
	public static final int resIdE5 = 2131821822;
	public static final int resIdE6 = 2131822440;

	/**
	 * F5 = 2131821825 is three above E5 = 2131821822, and G5 = 2131821826 is one above F5, so the
	 * suffix-5 column steps unevenly.
	 */
	public static final int resIdF0 = 2131820936;
	public static final int resIdF1 = 2131820993;
	public static final int resIdF2 = 2131821046;
	public static final int resIdF3 = 2131821438;
	public static final int resIdF4 = 2131821707;
	public static final int resIdF5 = 2131821825;
	public static final int resIdF6 = 2131822441;

	public static final int resIdG0 = 2131820937;
	public static final int resIdG1 = 2131820994;
	public static final int resIdG2 = 2131821047;
	public static final int resIdG3 = 2131821439;
	public static final int resIdG4 = 2131821708;
	public static final int resIdG5 = 2131821826;
	public static final int resIdG6 = 2131822443;

	/**
	 * H0 = 2131820938 and I0 = 2131820940 leave 2131820939 between them, and no field in this file
	 * holds that value.
	 */
	public static final int resIdH0 = 2131820938;
	public static final int resIdH1 = 2131820995;
	public static final int resIdH2 = 2131821048;
	public static final int resIdH3 = 2131821440;
	public static final int resIdH4 = 2131821709;
	public static final int resIdH5 = 2131821829;
	public static final int resIdH6 = 2131822445;

	/**
	 * I0 is two above H0, while I1 (2131820996) is still one above H1 (2131820995), so each suffix
	 * column steps independently.
	 */
	public static final int resIdI0 = 2131820940;
	public static final int resIdI1 = 2131820996;
	public static final int resIdI2 = 2131821050;
	public static final int resIdI3 = 2131821466;
	public static final int resIdI4 = 2131821716;
	public static final int resIdI5 = 2131821830;
	public static final int resIdI6 = 2131822448;

	public static final int resIdJ0 = 2131820941;
	public static final int resIdJ1 = 2131820997;
	public static final int resIdJ2 = 2131821051;
	public static final int resIdJ3 = 2131821487;
	public static final int resIdJ4 = 2131821732;
	public static final int resIdJ5 = 2131821842;
	public static final int resIdJ6 = 2131822449;

	/**
	 * K6 = 2131822452 and L6 = 2131822472 differ by 20, while K0 to L0 and K1 to L1 step by one.
	 */
	public static final int resIdK0 = 2131820942;
	public static final int resIdK1 = 2131820998;
	public static final int resIdK2 = 2131821052;
	public static final int resIdK3 = 2131821488;
	public static final int resIdK4 = 2131821733;
	public static final int resIdK5 = 2131821843;
	public static final int resIdK6 = 2131822452;

	public static final int resIdL0 = 2131820943;
	public static final int resIdL1 = 2131820999;
	public static final int resIdL2 = 2131821053;
	public static final int resIdL3 = 2131821509;
	public static final int resIdL4 = 2131821734;
	public static final int resIdL5 = 2131821845;
	public static final int resIdL6 = 2131822472;

	/**
	 * M0 = 2131820944 and N0 = 2131820946 again leave one value, 2131820945, that no field here
	 * takes.
	 */
	public static final int resIdM0 = 2131820944;
	public static final int resIdM1 = 2131821000;
	public static final int resIdM2 = 2131821054;
	public static final int resIdM3 = 2131821515;
	public static final int resIdM4 = 2131821735;
	public static final int resIdM5 = 2131821846;
	public static final int resIdM6 = 2131822474;

	public static final int resIdN0 = 2131820946;
	public static final int resIdN1 = 2131821001;
	public static final int resIdN2 = 2131821055;
	public static final int resIdN3 = 2131821516;
	public static final int resIdN4 = 2131821738;
	public static final int resIdN5 = 2131821847;
	public static final int resIdN6 = 2131822475;

	/**
	 * O4 = 2131821741 is three above N4 = 2131821738. The whole suffix-4 column, from A4 =
	 * 2131821696 to Z4 = 2131821757, spans 61.
	 */
	public static final int resIdO0 = 2131820947;
	public static final int resIdO1 = 2131821002;
	public static final int resIdO2 = 2131821056;
	public static final int resIdO3 = 2131821517;
	public static final int resIdO4 = 2131821741;
	public static final int resIdO5 = 2131821848;
	public static final int resIdO6 = 2131822484;

	public static final int resIdP0 = 2131820948;
	public static final int resIdP1 = 2131821003;
	public static final int resIdP2 = 2131821057;
	public static final int resIdP3 = 2131821527;
	public static final int resIdP4 = 2131821744;
	public static final int resIdP5 = 2131821850;
	public static final int resIdP6 = 2131822485;

	public static final int resIdQ0 = 2131820949;
	public static final int resIdQ1 = 2131821004;
	public static final int resIdQ2 = 2131821058;
	public static final int resIdQ3 = 2131821536;
	public static final int resIdQ4 = 2131821745;
	public static final int resIdQ5 = 2131821851;
	public static final int resIdQ6 = 2131822491;

	/**
	 * R3 = 2131821586 is 50 above Q3 = 2131821536, the largest step between neighbouring uppercase
	 * suffix-3 fields.
	 */
	public static final int resIdR0 = 2131820950;
	public static final int resIdR1 = 2131821005;
	public static final int resIdR2 = 2131821059;
	public static final int resIdR3 = 2131821586;
	public static final int resIdR4 = 2131821746;
	public static final int resIdR5 = 2131821853;
	public static final int resIdR6 = 2131822498;

	public static final int resIdS0 = 2131820951;
	public static final int resIdS1 = 2131821006;
	public static final int resIdS2 = 2131821060;
	public static final int resIdS3 = 2131821589;
	public static final int resIdS4 = 2131821747;
	public static final int resIdS5 = 2131821854;
	public static final int resIdS6 = 2131822499;

	/**
	 * T6 = 2131822543 is 44 above S6 = 2131822499, the widest gap among the uppercase suffix-6
	 * fields.
	 */
	public static final int resIdT0 = 2131820952;
	public static final int resIdT1 = 2131821007;
	public static final int resIdT2 = 2131821061;
	public static final int resIdT3 = 2131821594;
	public static final int resIdT4 = 2131821748;
	public static final int resIdT5 = 2131821855;
	public static final int resIdT6 = 2131822543;

	public static final int resIdU0 = 2131820953;
	public static final int resIdU1 = 2131821008;
	public static final int resIdU2 = 2131821067;
	public static final int resIdU3 = 2131821595;
	public static final int resIdU4 = 2131821749;
	public static final int resIdU5 = 2131821857;
	public static final int resIdU6 = 2131822552;

	/**
	 * V1 = 2131821010 is two above U1 = 2131821008. U2 to V2 steps by three, from 2131821067 to
	 * 2131821070.
	 */
	public static final int resIdV0 = 2131820954;
	public static final int resIdV1 = 2131821010;
	public static final int resIdV2 = 2131821070;
	public static final int resIdV3 = 2131821596;
	public static final int resIdV4 = 2131821750;
	public static final int resIdV5 = 2131821858;
	public static final int resIdV6 = 2131822554;

	/**
	 * W6 = 2131822555 is the largest value in the file, and W is the last uppercase group with a
	 * suffix-6 field.
	 */
	public static final int resIdW0 = 2131820955;
	public static final int resIdW1 = 2131821011;
	public static final int resIdW2 = 2131821074;
	public static final int resIdW3 = 2131821606;
	public static final int resIdW4 = 2131821751;
	public static final int resIdW5 = 2131821859;
	public static final int resIdW6 = 2131822555;

	/**
	 * Groups X, Y and Z stop at suffix 5, so no resIdX6, resIdY6 or resIdZ6 exists to reference.
	 * Their suffix-5 values continue the ascending run, with X5 = 2131821860 following W5 =
	 * 2131821859.
	 */
	public static final int resIdX0 = 2131820956;
	public static final int resIdX1 = 2131821012;
	public static final int resIdX2 = 2131821078;
	public static final int resIdX3 = 2131821607;
	public static final int resIdX4 = 2131821755;
	public static final int resIdX5 = 2131821860;

	public static final int resIdY0 = 2131820957;
	public static final int resIdY1 = 2131821013;
	public static final int resIdY2 = 2131821079;
	public static final int resIdY3 = 2131821614;
	public static final int resIdY4 = 2131821756;
	public static final int resIdY5 = 2131821861;

	/**
	 * Z5 = 2131821863 is the largest uppercase suffix-5 value and sits one below resIdLowerA6 =
	 * 2131821864.
	 */
	public static final int resIdZ0 = 2131820958;
	public static final int resIdZ1 = 2131821014;
	public static final int resIdZ2 = 2131821081;
	public static final int resIdZ3 = 2131821644;
	public static final int resIdZ4 = 2131821757;
	public static final int resIdZ5 = 2131821863;

	/**
	 * Every lowercase letter a to z has all seven suffixes. For suffixes 0 to 2, each lowercase
	 * column sits directly below the matching uppercase column: z0 = 2131820930 precedes A0 =
	 * 2131820931, z1 = 2131820986 precedes A1 = 2131820987, and z2 = 2131821040 precedes A2 =
	 * 2131821041.
	 */
	public static final int resIdLowerA0 = 2131820904;
	public static final int resIdLowerA1 = 2131820959;
	public static final int resIdLowerA2 = 2131821015;
	public static final int resIdLowerA3 = 2131821293;
	public static final int resIdLowerA4 = 2131821647;
	public static final int resIdLowerA5 = 2131821761;
	public static final int resIdLowerA6 = 2131821864;

	/**
	 * resIdLowerA0 = 2131820904 is one above resIdZ = 2131820903, so the unsuffixed uppercase
	 * fields end just before the lowercase suffix-0 run begins.
	 */
	public static final int resIdLowerB0 = 2131820905;
	public static final int resIdLowerB1 = 2131820960;
	public static final int resIdLowerB2 = 2131821016;
	public static final int resIdLowerB3 = 2131821294;
	public static final int resIdLowerB4 = 2131821650;
	public static final int resIdLowerB5 = 2131821763;
	public static final int resIdLowerB6 = 2131821867;

	/**
	 * Suffix 3 steps from 2131821294 in group b to 2131821321 here, a gap of 27, while suffixes 0
	 * to 2 still step by one.
	 */
	public static final int resIdLowerC0 = 2131820906;
	public static final int resIdLowerC1 = 2131820961;
	public static final int resIdLowerC2 = 2131821017;
	public static final int resIdLowerC3 = 2131821321;
	public static final int resIdLowerC4 = 2131821651;
	public static final int resIdLowerC5 = 2131821764;
	public static final int resIdLowerC6 = 2131821869;

	public static final int resIdLowerD0 = 2131820907;
	public static final int resIdLowerD1 = 2131820962;
	public static final int resIdLowerD2 = 2131821018;
	public static final int resIdLowerD3 = 2131821322;
	public static final int resIdLowerD4 = 2131821653;
	public static final int resIdLowerD5 = 2131821766;
	public static final int resIdLowerD6 = 2131821870;

	public static final int resIdLowerE0 = 2131820908;
	public static final int resIdLowerE1 = 2131820963;
	public static final int resIdLowerE2 = 2131821019;
	public static final int resIdLowerE3 = 2131821323;
	public static final int resIdLowerE4 = 2131821655;
	public static final int resIdLowerE5 = 2131821771;
	public static final int resIdLowerE6 = 2131821876;

	/**
	 * f4 = 2131821656 is one above e4 = 2131821655, while f3 = 2131821325 is two above e3 =
	 * 2131821323.
	 */
	public static final int resIdLowerF0 = 2131820909;
	public static final int resIdLowerF1 = 2131820964;
	public static final int resIdLowerF2 = 2131821020;
	public static final int resIdLowerF3 = 2131821325;
	public static final int resIdLowerF4 = 2131821656;
	public static final int resIdLowerF5 = 2131821772;
	public static final int resIdLowerF6 = 2131821877;

	public static final int resIdLowerG0 = 2131820910;
	public static final int resIdLowerG1 = 2131820965;
	public static final int resIdLowerG2 = 2131821021;
	public static final int resIdLowerG3 = 2131821326;
	public static final int resIdLowerG4 = 2131821661;
	public static final int resIdLowerG5 = 2131821773;
	public static final int resIdLowerG6 = 2131821881;

	public static final int resIdLowerH0 = 2131820911;
	public static final int resIdLowerH1 = 2131820966;
	public static final int resIdLowerH2 = 2131821022;
	public static final int resIdLowerH3 = 2131821327;
	public static final int resIdLowerH4 = 2131821663;
	public static final int resIdLowerH5 = 2131821774;
	public static final int resIdLowerH6 = 2131821882;

	public static final int resIdLowerI0 = 2131820912;
	public static final int resIdLowerI1 = 2131820967;
	public static final int resIdLowerI2 = 2131821023;
	public static final int resIdLowerI3 = 2131821328;
	public static final int resIdLowerI4 = 2131821666;
	public static final int resIdLowerI5 = 2131821775;
	public static final int resIdLowerI6 = 2131821883;

	public static final int resIdLowerJ0 = 2131820913;
	public static final int resIdLowerJ1 = 2131820968;
	public static final int resIdLowerJ2 = 2131821024;
	public static final int resIdLowerJ3 = 2131821329;
	public static final int resIdLowerJ4 = 2131821667;
	public static final int resIdLowerJ5 = 2131821779;
	public static final int resIdLowerJ6 = 2131821884;

	/**
	 * k5 = 2131821783 is four above j5 = 2131821779. The lowercase suffix-5 column spans
	 * 2131821761 to 2131821816.
	 */
	public static final int resIdLowerK0 = 2131820914;
	public static final int resIdLowerK1 = 2131820969;
	public static final int resIdLowerK2 = 2131821025;
	public static final int resIdLowerK3 = 2131821330;
	public static final int resIdLowerK4 = 2131821668;
	public static final int resIdLowerK5 = 2131821783;
	public static final int resIdLowerK6 = 2131821885;

	public static final int resIdLowerL0 = 2131820915;
	public static final int resIdLowerL1 = 2131820970;
	public static final int resIdLowerL2 = 2131821026;
	public static final int resIdLowerL3 = 2131821331;
	public static final int resIdLowerL4 = 2131821673;
	public static final int resIdLowerL5 = 2131821785;
	public static final int resIdLowerL6 = 2131821896;

	public static final int resIdLowerM0 = 2131820916;
	public static final int resIdLowerM1 = 2131820971;
	public static final int resIdLowerM2 = 2131821027;
	public static final int resIdLowerM3 = 2131821332;
	public static final int resIdLowerM4 = 2131821674;
	public static final int resIdLowerM5 = 2131821788;
	public static final int resIdLowerM6 = 2131821911;

	/**
	 * n3 = 2131821343 is 11 above m3 = 2131821332, after f3 through m3 each stepped by one.
	 */
	public static final int resIdLowerN0 = 2131820917;
	public static final int resIdLowerN1 = 2131820972;
	public static final int resIdLowerN2 = 2131821028;
	public static final int resIdLowerN3 = 2131821343;
	public static final int resIdLowerN4 = 2131821675;
	public static final int resIdLowerN5 = 2131821789;
	public static final int resIdLowerN6 = 2131821912;

	public static final int resIdLowerO0 = 2131820918;
	public static final int resIdLowerO1 = 2131820973;
	public static final int resIdLowerO2 = 2131821029;
	public static final int resIdLowerO3 = 2131821344;
	public static final int resIdLowerO4 = 2131821676;
	public static final int resIdLowerO5 = 2131821794;
	public static final int resIdLowerO6 = 2131821938;

	public static final int resIdLowerP0 = 2131820919;
	public static final int resIdLowerP1 = 2131820974;
	public static final int resIdLowerP2 = 2131821030;
	public static final int resIdLowerP3 = 2131821345;
	public static final int resIdLowerP4 = 2131821677;
	public static final int resIdLowerP5 = 2131821796;
	/**
	 * p6 = 2131822098 is 160 above o6 = 2131821938, the second widest step among the lowercase
	 * suffix-6 fields.
	 */
	public static final int resIdLowerP6 = 2131822098;

	public static final int resIdLowerQ0 = 2131820920;
	public static final int resIdLowerQ1 = 2131820975;
	public static final int resIdLowerQ2 = 2131821031;
	public static final int resIdLowerQ3 = 2131821346;
	public static final int resIdLowerQ4 = 2131821678;
	public static final int resIdLowerQ5 = 2131821798;
	public static final int resIdLowerQ6 = 2131822106;

	public static final int resIdLowerR0 = 2131820921;
	public static final int resIdLowerR1 = 2131820976;
	public static final int resIdLowerR2 = 2131821032;
	public static final int resIdLowerR3 = 2131821347;
	public static final int resIdLowerR4 = 2131821679;
	public static final int resIdLowerR5 = 2131821799;
	public static final int resIdLowerR6 = 2131822110;

	public static final int resIdLowerS0 = 2131820922;
	public static final int resIdLowerS1 = 2131820978;
	public static final int resIdLowerS2 = 2131821033;
	public static final int resIdLowerS3 = 2131821350;
	public static final int resIdLowerS4 = 2131821683;
	public static final int resIdLowerS5 = 2131821800;
	public static final int resIdLowerS6 = 2131822133;

	/**
	 * t0 = 2131820924 is two above s0 = 2131820922, so no field here holds 2131820923.
	 */
	public static final int resIdLowerT0 = 2131820924;
	public static final int resIdLowerT1 = 2131820979;
	public static final int resIdLowerT2 = 2131821034;
	public static final int resIdLowerT3 = 2131821352;
	public static final int resIdLowerT4 = 2131821684;
	public static final int resIdLowerT5 = 2131821801;
	public static final int resIdLowerT6 = 2131822137;

	public static final int resIdLowerU0 = 2131820925;
	public static final int resIdLowerU1 = 2131820980;
	public static final int resIdLowerU2 = 2131821035;
	public static final int resIdLowerU3 = 2131821358;
	public static final int resIdLowerU4 = 2131821685;
	public static final int resIdLowerU5 = 2131821802;
	public static final int resIdLowerU6 = 2131822155;

	/**
	 * v6 = 2131822156 is one above u6 = 2131822155, while v3 = 2131821365 is seven above u3 =
	 * 2131821358.
	 */
	public static final int resIdLowerV0 = 2131820926;
	public static final int resIdLowerV1 = 2131820981;
	public static final int resIdLowerV2 = 2131821036;
	public static final int resIdLowerV3 = 2131821365;
	public static final int resIdLowerV4 = 2131821686;
	public static final int resIdLowerV5 = 2131821806;
	public static final int resIdLowerV6 = 2131822156;

	public static final int resIdLowerW0 = 2131820927;
	public static final int resIdLowerW1 = 2131820982;
	public static final int resIdLowerW2 = 2131821037;
	public static final int resIdLowerW3 = 2131821366;
	public static final int resIdLowerW4 = 2131821688;
	public static final int resIdLowerW5 = 2131821808;
	public static final int resIdLowerW6 = 2131822175;

	/**
	 * x6 = 2131822388 is 213 above w6 = 2131822175, the widest step among the lowercase suffix-6
	 * fields.
	 */
	public static final int resIdLowerX0 = 2131820928;
	public static final int resIdLowerX1 = 2131820983;
	public static final int resIdLowerX2 = 2131821038;
	public static final int resIdLowerX3 = 2131821367;
	public static final int resIdLowerX4 = 2131821689;
	public static final int resIdLowerX5 = 2131821811;
	public static final int resIdLowerX6 = 2131822388;

	/**
	 * y1 = 2131820985 is two above x1 = 2131820983, leaving 2131820984 unheld.
	 */
	public static final int resIdLowerY0 = 2131820929;
	public static final int resIdLowerY1 = 2131820985;
	public static final int resIdLowerY2 = 2131821039;
	public static final int resIdLowerY3 = 2131821369;
	public static final int resIdLowerY4 = 2131821690;
	public static final int resIdLowerY5 = 2131821815;
	public static final int resIdLowerY6 = 2131822398;

	/**
	 * z6 = 2131822400 is the largest lowercase value. The next value up in the file, A6 =
	 * 2131822429, is 29 higher.
	 */
	public static final int resIdLowerZ0 = 2131820930;
	public static final int resIdLowerZ1 = 2131820986;
	public static final int resIdLowerZ2 = 2131821040;
	public static final int resIdLowerZ3 = 2131821399;
	public static final int resIdLowerZ4 = 2131821694;
	public static final int resIdLowerZ5 = 2131821816;
	public static final int resIdLowerZ6 = 2131822400;


	/**
	 * The unsuffixed uppercase fields run from 2131820740 to 2131820903, below every suffixed
	 * field, and resIdA is one above resIdLowerZ = 2131820739. Their steps vary from one (resIdD
	 * to resIdE) to 34 (resIdG to resIdH).
	 */
	public static final int resIdA = 2131820740;
	public static final int resIdB = 2131820743;
	public static final int resIdC = 2131820768;
	public static final int resIdD = 2131820787;
	public static final int resIdE = 2131820788;
	public static final int resIdF = 2131820803;
	public static final int resIdG = 2131820811;
	public static final int resIdH = 2131820845;
	public static final int resIdI = 2131820847;
	public static final int resIdJ = 2131820848;
	public static final int resIdK = 2131820853;
	public static final int resIdL = 2131820854;
	public static final int resIdM = 2131820870;
	public static final int resIdN = 2131820871;
	public static final int resIdO = 2131820872;
	public static final int resIdP = 2131820875;
	public static final int resIdQ = 2131820892;
	public static final int resIdR = 2131820895;
	public static final int resIdS = 2131820896;
	public static final int resIdT = 2131820897;
	public static final int resIdU = 2131820898;
	public static final int resIdV = 2131820899;
	public static final int resIdW = 2131820900;
	public static final int resIdX = 2131820901;
	public static final int resIdY = 2131820902;
	public static final int resIdZ = 2131820903;

	/**
	 * The unsuffixed lowercase fields hold the smallest values in the file, 2131820572 to
	 * 2131820739. Their largest step is 45, from resIdLowerB = 2131820575 to resIdLowerC =
	 * 2131820620.
	 */
	public static final int resIdLowerA = 2131820572;
	public static final int resIdLowerB = 2131820575;
	public static final int resIdLowerC = 2131820620;
	public static final int resIdLowerD = 2131820635;
	public static final int resIdLowerE = 2131820636;
	public static final int resIdLowerF = 2131820637;
	public static final int resIdLowerG = 2131820638;
	public static final int resIdLowerH = 2131820647;
	public static final int resIdLowerI = 2131820649;
	public static final int resIdLowerJ = 2131820652;
	public static final int resIdLowerK = 2131820656;
	public static final int resIdLowerL = 2131820658;
	public static final int resIdLowerM = 2131820695;
	public static final int resIdLowerN = 2131820696;
	public static final int resIdLowerO = 2131820697;
	public static final int resIdLowerP = 2131820698;
	public static final int resIdLowerQ = 2131820705;
	public static final int resIdLowerR = 2131820706;
	public static final int resIdLowerS = 2131820708;
	public static final int resIdLowerT = 2131820709;
	public static final int resIdLowerU = 2131820710;
	public static final int resIdLowerV = 2131820711;
	public static final int resIdLowerW = 2131820724;
	public static final int resIdLowerX = 2131820725;
	public static final int resIdLowerY = 2131820738;
	public static final int resIdLowerZ = 2131820739;
}
