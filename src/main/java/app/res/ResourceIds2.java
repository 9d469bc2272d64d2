/*
 * Holds a fixed set of int values in public static final fields. The fields are declared without
 * initializers and get their values once, in one static initializer block at the end of the class.
 * Code elsewhere reads them as ResourceIds2.<name>. The first such read makes the JVM initialize
 * the class, which runs the block from top to bottom before the value is returned. The class has
 * no methods and no other state, so the only ordering that matters is the JVM's own: each field
 * holds its default 0 until that initialization finishes.
 */
package app.res;

/**
 * Declared abstract but with no abstract members, so `new ResourceIds2()` does not compile; the
 * values are reached only through the static fields, and nothing in the class uses an instance.
 */
public abstract class ResourceIds2 {

  /**
   * Every field in the class is a blank final: the declaration has no initializer, so Java
   * requires the static block to assign it exactly once. A declaration with no matching assignment
   * fails to compile, and so does a second assignment to the same field, which keeps the two lists
   * in step. Because the value is not given at the declaration, the field is not a compile-time
   * constant. Other classes therefore read it at run time instead of copying the number into their
   * own bytecode, and it cannot be used as a switch case label or as an annotation element value.
   */
  public static final int id7f0900ff;
  public static final int id7f09013b;
  public static final int id7f090254;
  public static final int id7f090340;
  public static final int id7f0903be;
  public static final int id7f0904a0;
  public static final int id7f090596;
  public static final int id7f090725;

  /**
   * Declarations come in rows separated by blank lines, and the static block repeats the same rows
   * in the same order. Keeping a new field in the matching row of both lists makes a missing or
   * stray assignment easy to spot by comparing rows.
   */
  public static final int id7f090100;
  public static final int id7f09013c;
  public static final int id7f090257;
  public static final int id7f090344;
  public static final int id7f0903bf;
  public static final int id7f0904b0;
  public static final int id7f0905a1;
  public static final int id7f090726;

  public static final int id7f090102;
  public static final int id7f09013d;
  public static final int id7f090259;
  public static final int id7f090351;
  public static final int id7f0903c2;
  public static final int id7f0904c3;
  public static final int id7f0905a4;
  public static final int id7f090727;

  public static final int id7f090103;
  public static final int id7f09013e;
  public static final int id7f09025a;
  public static final int id7f090374;
  public static final int id7f0903c3;
  public static final int id7f0904c4;
  public static final int id7f0905db;
  public static final int id7f090728;

  public static final int id7f090104;
  public static final int id7f090140;
  public static final int id7f09025f;
  public static final int id7f090375;
  public static final int id7f0903c4;
  public static final int id7f0904c5;
  public static final int id7f0905df;
  public static final int id7f090729;

  public static final int id7f090105;
  public static final int id7f090141;
  public static final int id7f09026d;
  public static final int id7f09037d;
  public static final int id7f0903c5;
  public static final int id7f0904ce;
  public static final int id7f0905e0;
  public static final int id7f09072a;

  public static final int id7f090106;
  public static final int id7f090142;
  public static final int id7f09026e;
  public static final int id7f09037e;
  public static final int id7f0903c6;
  public static final int id7f0904d6;
  public static final int id7f0905e1;
  public static final int id7f09072b;

  public static final int id7f090107;
  public static final int id7f090143;
  public static final int id7f090270;
  public static final int id7f09037f;
  public static final int id7f0903c7;
  public static final int id7f0904d7;
  public static final int id7f0905e3;
  public static final int id7f09072d;

  public static final int id7f090108;
  public static final int id7f090144;
  public static final int id7f09027f;
  public static final int id7f090382;
  public static final int id7f0903c8;
  public static final int id7f0904f2;
  public static final int id7f0905e4;
  public static final int id7f09072e;

  public static final int id7f090109;
  public static final int id7f090145;
  public static final int id7f09028b;
  public static final int id7f090384;
  public static final int id7f0903cc;
  public static final int id7f0904f8;
  public static final int id7f0905e5;
  public static final int id7f09072f;

  public static final int id7f09010a;
  public static final int id7f090146;
  public static final int id7f09028c;
  public static final int id7f090385;
  public static final int id7f0903ce;
  public static final int id7f0904fa;
  public static final int id7f0905e6;
  public static final int id7f090730;

  public static final int id7f09010b;
  public static final int id7f090147;
  public static final int id7f09028e;
  public static final int id7f090386;
  public static final int id7f0903d0;
  public static final int id7f09050f;
  public static final int id7f0905e7;
  public static final int id7f090731;

  /**
   * As in the rows above, the static block assigns these eight fields in this same left-to-right
   * order, starting at 604 with id7f09010c.
   */
  public static final int id7f09010c;
  public static final int id7f090148;
  public static final int id7f090291;
  public static final int id7f090388;
  public static final int id7f0903d1;
  public static final int id7f090510;
  public static final int id7f0905e8;
  public static final int id7f090734;

  public static final int id7f09010d;
  public static final int id7f090149;
  public static final int id7f090292;
  public static final int id7f09038a;
  public static final int id7f0903d2;
  public static final int id7f09052f;
  public static final int id7f0905e9;
  public static final int id7f090735;

  public static final int id7f09010e;
  public static final int id7f09014a;
  public static final int id7f090293;
  public static final int id7f09038b;
  public static final int id7f0903d3;
  public static final int id7f090530;
  public static final int id7f0905ea;
  public static final int id7f090738;

  public static final int id7f09010f;
  public static final int id7f09014b;
  public static final int id7f090294;
  public static final int id7f09038d;
  public static final int id7f0903d4;
  public static final int id7f090533;
  public static final int id7f09063e;
  public static final int id7f09073b;

  public static final int id7f090110;
  public static final int id7f09014d;
  public static final int id7f09029a;
  public static final int id7f09038e;
  public static final int id7f0903d5;
  public static final int id7f09053a;
  public static final int id7f09063f;
  public static final int id7f09073c;

  public static final int id7f090111;
  public static final int id7f09014f;
  public static final int id7f09029b;
  public static final int id7f09038f;
  public static final int id7f0903d6;
  public static final int id7f09053b;
  public static final int id7f090640;
  public static final int id7f09073f;

  public static final int id7f090112;
  public static final int id7f090150;
  public static final int id7f0902ab;
  public static final int id7f090390;
  public static final int id7f0903d8;
  public static final int id7f09053d;
  public static final int id7f09065a;
  public static final int id7f090740;

  public static final int id7f090113;
  public static final int id7f09015d;
  public static final int id7f0902ac;
  public static final int id7f090391;
  public static final int id7f0903d9;
  public static final int id7f09053f;
  public static final int id7f09065d;
  public static final int id7f090741;

  public static final int id7f090114;
  public static final int id7f090176;
  public static final int id7f0902b9;
  public static final int id7f090393;
  public static final int id7f0903da;
  public static final int id7f090540;
  public static final int id7f09065e;
  public static final int id7f090742;

  public static final int id7f090115;
  public static final int id7f090180;
  public static final int id7f0902be;
  public static final int id7f090394;
  public static final int id7f0903dc;
  public static final int id7f090541;
  public static final int id7f09065f;
  public static final int id7f090743;

  public static final int id7f090116;
  public static final int id7f090181;
  public static final int id7f0902bf;
  public static final int id7f090395;
  public static final int id7f0903dd;
  public static final int id7f090549;
  public static final int id7f090677;
  public static final int id7f090745;

  public static final int id7f090117;
  public static final int id7f090182;
  public static final int id7f0902c0;
  public static final int id7f090396;
  public static final int id7f0903de;
  public static final int id7f090550;
  public static final int id7f090678;
  public static final int id7f090746;

  public static final int id7f090118;
  public static final int id7f090187;
  public static final int id7f0902c1;
  public static final int id7f090397;
  public static final int id7f0903df;
  public static final int id7f090557;
  public static final int id7f090693;
  public static final int id7f090747;

  public static final int id7f090119;
  public static final int id7f090193;
  public static final int id7f0902c2;
  public static final int id7f090398;
  public static final int id7f0903e1;
  public static final int id7f090574;
  public static final int id7f090696;
  public static final int id7f090748;

  public static final int id7f09003a;
  public static final int id7f09011a;
  public static final int id7f090199;
  public static final int id7f0902c3;
  public static final int id7f090399;
  public static final int id7f0903e4;
  public static final int id7f09057c;
  public static final int id7f090697;
  public static final int id7f090749;

  public static final int id7f090082;
  public static final int id7f09011b;
  public static final int id7f09019b;
  public static final int id7f0902cb;
  public static final int id7f09039a;
  public static final int id7f0903e5;
  public static final int id7f09057d;
  public static final int id7f09069a;
  public static final int id7f09074a;

  public static final int id7f09008d;
  public static final int id7f09011c;
  public static final int id7f09019d;
  public static final int id7f0902e4;
  public static final int id7f09039b;
  public static final int id7f0903e9;
  public static final int id7f09057e;
  public static final int id7f09069b;
  public static final int id7f09074b;

  public static final int id7f09008f;
  public static final int id7f09011d;
  public static final int id7f09019e;
  public static final int id7f0902e9;
  public static final int id7f09039c;
  public static final int id7f0903ea;
  public static final int id7f09057f;
  public static final int id7f09069c;
  public static final int id7f09074c;

  public static final int id7f090094;
  public static final int id7f09011e;
  public static final int id7f0901a0;
  public static final int id7f0902ee;
  public static final int id7f09039d;
  public static final int id7f0903eb;
  public static final int id7f090580;
  public static final int id7f09069d;
  public static final int id7f09074f;

  public static final int id7f090095;
  public static final int id7f09011f;
  public static final int id7f0901a1;
  public static final int id7f0902f0;
  public static final int id7f09039e;
  public static final int id7f0903ec;
  public static final int id7f090581;
  public static final int id7f09069e;
  public static final int id7f090751;

  public static final int id7f090097;
  public static final int id7f090120;
  public static final int id7f0901a2;
  public static final int id7f0902f1;
  public static final int id7f09039f;
  public static final int id7f0903ed;
  public static final int id7f090582;
  public static final int id7f0906a0;
  public static final int id7f090754;

  public static final int id7f0900c3;
  public static final int id7f090121;
  public static final int id7f0901a4;
  public static final int id7f0902f2;
  public static final int id7f0903a0;
  public static final int id7f0903f1;
  public static final int id7f090583;
  public static final int id7f0906a1;
  public static final int id7f090755;

  public static final int id7f0900ce;
  public static final int id7f090122;
  public static final int id7f0901c0;
  public static final int id7f0902f3;
  public static final int id7f0903a1;
  public static final int id7f0903f2;
  public static final int id7f090584;
  public static final int id7f0906a2;
  public static final int id7f090756;

  public static final int id7f0900cf;
  public static final int id7f090124;
  public static final int id7f0901c7;
  public static final int id7f0902f4;
  public static final int id7f0903a2;
  public static final int id7f090405;
  public static final int id7f090585;
  public static final int id7f0906a3;
  public static final int id7f090757;

  public static final int id7f0900d0;
  public static final int id7f090125;
  public static final int id7f0901d1;
  public static final int id7f0902f5;
  public static final int id7f0903a3;
  public static final int id7f090429;
  public static final int id7f090586;
  public static final int id7f0906b1;
  public static final int id7f09075d;

  public static final int id7f0900d2;
  public static final int id7f090126;
  public static final int id7f0901de;
  public static final int id7f0902f6;
  public static final int id7f0903a4;
  public static final int id7f090439;
  public static final int id7f090587;
  public static final int id7f0906c2;
  public static final int id7f09075e;

  public static final int id7f0900d3;
  public static final int id7f090127;
  public static final int id7f0901e6;
  public static final int id7f0902f9;
  public static final int id7f0903a5;
  public static final int id7f09043f;
  public static final int id7f090588;
  public static final int id7f0906c3;
  public static final int id7f09075f;

  public static final int id7f0900d4;
  public static final int id7f090128;
  public static final int id7f0901e7;
  public static final int id7f0902fa;
  public static final int id7f0903a6;
  public static final int id7f090444;
  public static final int id7f090589;
  public static final int id7f0906c4;
  public static final int id7f090760;

  public static final int id7f0900e1;
  public static final int id7f09012b;
  public static final int id7f0901e8;
  public static final int id7f0902fb;
  public static final int id7f0903ad;
  public static final int id7f09045f;
  public static final int id7f09058a;
  public static final int id7f0906ca;
  public static final int id7f090762;

  public static final int id7f0900e4;
  public static final int id7f09012c;
  public static final int id7f0901e9;
  public static final int id7f0902fc;
  public static final int id7f0903ae;
  public static final int id7f090460;
  public static final int id7f09058b;
  public static final int id7f0906d3;
  public static final int id7f090765;

  public static final int id7f0900e5;
  public static final int id7f09012d;
  public static final int id7f090210;
  public static final int id7f090301;
  public static final int id7f0903af;
  public static final int id7f090466;
  public static final int id7f09058c;
  public static final int id7f0906d7;
  public static final int id7f090767;

  public static final int id7f0900e6;
  public static final int id7f09012e;
  public static final int id7f090214;
  public static final int id7f090303;
  public static final int id7f0903b0;
  public static final int id7f090467;
  public static final int id7f09058d;
  public static final int id7f0906e0;
  public static final int id7f090771;

  public static final int id7f0900e9;
  public static final int id7f09012f;
  public static final int id7f090218;
  public static final int id7f090304;
  public static final int id7f0903b1;
  public static final int id7f090468;
  public static final int id7f09058e;
  public static final int id7f090704;
  public static final int id7f0907a2;

  public static final int id7f0900ea;
  public static final int id7f090131;
  public static final int id7f090219;
  public static final int id7f09031b;
  public static final int id7f0903b2;
  public static final int id7f090469;
  public static final int id7f09058f;
  public static final int id7f09070c;
  public static final int id7f0907a5;

  public static final int id7f0900ed;
  public static final int id7f090132;
  public static final int id7f090234;
  public static final int id7f09031f;
  public static final int id7f0903b3;
  public static final int id7f090474;
  public static final int id7f090590;
  public static final int id7f09070d;
  public static final int id7f0907ac;

  public static final int id7f0900fa;
  public static final int id7f090135;
  public static final int id7f090235;
  public static final int id7f090322;
  public static final int id7f0903b4;
  public static final int id7f090496;
  public static final int id7f090591;
  public static final int id7f090714;

  public static final int id7f0900fb;
  public static final int id7f090136;
  public static final int id7f090236;
  public static final int id7f090324;
  public static final int id7f0903b8;
  public static final int id7f09049b;
  public static final int id7f090592;
  public static final int id7f090715;

  public static final int id7f0900fc;
  public static final int id7f090137;
  public static final int id7f090242;
  public static final int id7f090339;
  public static final int id7f0903ba;
  public static final int id7f09049d;
  public static final int id7f090593;
  public static final int id7f090717;

  public static final int id7f0900fd;
  public static final int id7f090138;
  public static final int id7f090243;
  public static final int id7f09033a;
  public static final int id7f0903bb;
  public static final int id7f09049e;
  public static final int id7f090594;
  public static final int id7f090718;

  public static final int id7f0900fe;
  public static final int id7f09013a;
  public static final int id7f090253;
  public static final int id7f09033f;
  public static final int id7f0903bc;
  public static final int id7f09049f;
  public static final int id7f090595;
  public static final int id7f090724;

  static {
    // The block runs once, when the class is initialized, and executes the assignments in textual
    // order. No assignment reads another field, so reordering these lines would not change any
    // value. Each value is the field's name read as hexadecimal: 0x7f0900ff is 2130706432
    // (0x7f000000) plus 589824 (0x90000) plus 255 (0xff), which gives 2131296511.
    id7f0900ff = 2131296511;
    id7f09013b = 2131296571;
    id7f090254 = 2131296852;
    id7f090340 = 2131297088;
    id7f0903be = 2131297214;
    id7f0904a0 = 2131297440;
    id7f090596 = 2131297686;
    id7f090725 = 2131298085;

    // The same relation one step further: id7f090100 gets 2131296512, one more than id7f0900ff
    // above, just as 0x100 is one more than 0xff.
    id7f090100 = 2131296512;
    id7f09013c = 2131296572;
    id7f090257 = 2131296855;
    id7f090344 = 2131297092;
    id7f0903bf = 2131297215;
    id7f0904b0 = 2131297456;
    id7f0905a1 = 2131297697;
    id7f090726 = 2131298086;

    id7f090102 = 2131296514;
    id7f09013d = 2131296573;
    id7f090259 = 2131296857;
    id7f090351 = 2131297105;
    id7f0903c2 = 2131297218;
    id7f0904c3 = 2131297475;
    id7f0905a4 = 2131297700;
    id7f090727 = 2131298087;

    id7f090103 = 2131296515;
    id7f09013e = 2131296574;
    id7f09025a = 2131296858;
    // Neighbouring fields in a row need not hold consecutive numbers. id7f090374 is 2131296256
    // plus 0x374 (884), or 2131297140, while id7f09025a on the line above is 2131296858. The gap
    // of 282 equals 0x374 minus 0x25a.
    id7f090374 = 2131297140;
    id7f0903c3 = 2131297219;
    id7f0904c4 = 2131297476;
    id7f0905db = 2131297755;
    id7f090728 = 2131298088;

    id7f090104 = 2131296516;
    id7f090140 = 2131296576;
    id7f09025f = 2131296863;
    id7f090375 = 2131297141;
    id7f0903c4 = 2131297220;
    id7f0904c5 = 2131297477;
    id7f0905df = 2131297759;
    id7f090729 = 2131298089;

    id7f090105 = 2131296517;
    id7f090141 = 2131296577;
    id7f09026d = 2131296877;
    id7f09037d = 2131297149;
    id7f0903c5 = 2131297221;
    id7f0904ce = 2131297486;
    id7f0905e0 = 2131297760;
    id7f09072a = 2131298090;

    id7f090106 = 2131296518;
    id7f090142 = 2131296578;
    id7f09026e = 2131296878;
    id7f09037e = 2131297150;
    id7f0903c6 = 2131297222;
    id7f0904d6 = 2131297494;
    id7f0905e1 = 2131297761;
    id7f09072b = 2131298091;

    id7f090107 = 2131296519;
    id7f090143 = 2131296579;
    id7f090270 = 2131296880;
    id7f09037f = 2131297151;
    id7f0903c7 = 2131297223;
    id7f0904d7 = 2131297495;
    id7f0905e3 = 2131297763;
    id7f09072d = 2131298093;

    id7f090108 = 2131296520;
    id7f090144 = 2131296580;
    id7f09027f = 2131296895;
    id7f090382 = 2131297154;
    id7f0903c8 = 2131297224;
    id7f0904f2 = 2131297522;
    id7f0905e4 = 2131297764;
    id7f09072e = 2131298094;

    id7f090109 = 2131296521;
    id7f090145 = 2131296581;
    id7f09028b = 2131296907;
    id7f090384 = 2131297156;
    id7f0903cc = 2131297228;
    id7f0904f8 = 2131297528;
    id7f0905e5 = 2131297765;
    id7f09072f = 2131298095;

    id7f09010a = 2131296522;
    id7f090146 = 2131296582;
    id7f09028c = 2131296908;
    id7f090385 = 2131297157;
    id7f0903ce = 2131297230;
    id7f0904fa = 2131297530;
    id7f0905e6 = 2131297766;
    id7f090730 = 2131298096;

    id7f09010b = 2131296523;
    id7f090147 = 2131296583;
    id7f09028e = 2131296910;
    id7f090386 = 2131297158;
    // A mid-row check: 0x3d0 is 976, and 2131296256 plus 976 gives the 2131297232 assigned here.
    id7f0903d0 = 2131297232;
    id7f09050f = 2131297551;
    id7f0905e7 = 2131297767;
    id7f090731 = 2131298097;

    id7f09010c = 2131296524;
    id7f090148 = 2131296584;
    id7f090291 = 2131296913;
    id7f090388 = 2131297160;
    id7f0903d1 = 2131297233;
    id7f090510 = 2131297552;
    id7f0905e8 = 2131297768;
    id7f090734 = 2131298100;

    id7f09010d = 2131296525;
    id7f090149 = 2131296585;
    id7f090292 = 2131296914;
    id7f09038a = 2131297162;
    id7f0903d2 = 2131297234;
    id7f09052f = 2131297583;
    id7f0905e9 = 2131297769;
    id7f090735 = 2131298101;

    id7f09010e = 2131296526;
    id7f09014a = 2131296586;
    id7f090293 = 2131296915;
    id7f09038b = 2131297163;
    id7f0903d3 = 2131297235;
    id7f090530 = 2131297584;
    id7f0905ea = 2131297770;
    id7f090738 = 2131298104;

    id7f09010f = 2131296527;
    id7f09014b = 2131296587;
    id7f090294 = 2131296916;
    id7f09038d = 2131297165;
    id7f0903d4 = 2131297236;
    id7f090533 = 2131297587;
    // An example from the higher names: 0x63e is 1598, and 2131296256 plus 1598 gives 2131297854.
    id7f09063e = 2131297854;
    id7f09073b = 2131298107;

    id7f090110 = 2131296528;
    id7f09014d = 2131296589;
    id7f09029a = 2131296922;
    id7f09038e = 2131297166;
    id7f0903d5 = 2131297237;
    id7f09053a = 2131297594;
    id7f09063f = 2131297855;
    id7f09073c = 2131298108;

    id7f090111 = 2131296529;
    id7f09014f = 2131296591;
    id7f09029b = 2131296923;
    id7f09038f = 2131297167;
    id7f0903d6 = 2131297238;
    id7f09053b = 2131297595;
    id7f090640 = 2131297856;
    id7f09073f = 2131298111;

    id7f090112 = 2131296530;
    id7f090150 = 2131296592;
    id7f0902ab = 2131296939;
    id7f090390 = 2131297168;
    id7f0903d8 = 2131297240;
    id7f09053d = 2131297597;
    id7f09065a = 2131297882;
    id7f090740 = 2131298112;

    id7f090113 = 2131296531;
    id7f09015d = 2131296605;
    id7f0902ac = 2131296940;
    id7f090391 = 2131297169;
    id7f0903d9 = 2131297241;
    id7f09053f = 2131297599;
    id7f09065d = 2131297885;
    id7f090741 = 2131298113;

    id7f090114 = 2131296532;
    id7f090176 = 2131296630;
    id7f0902b9 = 2131296953;
    id7f090393 = 2131297171;
    id7f0903da = 2131297242;
    id7f090540 = 2131297600;
    id7f09065e = 2131297886;
    id7f090742 = 2131298114;

    id7f090115 = 2131296533;
    id7f090180 = 2131296640;
    id7f0902be = 2131296958;
    id7f090394 = 2131297172;
    id7f0903dc = 2131297244;
    id7f090541 = 2131297601;
    id7f09065f = 2131297887;
    id7f090743 = 2131298115;

    id7f090116 = 2131296534;
    id7f090181 = 2131296641;
    id7f0902bf = 2131296959;
    id7f090395 = 2131297173;
    id7f0903dd = 2131297245;
    id7f090549 = 2131297609;
    // Here 0x677 is 1655, so the value is 2131296256 plus 1655, which is 2131297911.
    id7f090677 = 2131297911;
    id7f090745 = 2131298117;

    id7f090117 = 2131296535;
    id7f090182 = 2131296642;
    id7f0902c0 = 2131296960;
    id7f090396 = 2131297174;
    id7f0903de = 2131297246;
    id7f090550 = 2131297616;
    id7f090678 = 2131297912;
    id7f090746 = 2131298118;

    id7f090118 = 2131296536;
    id7f090187 = 2131296647;
    id7f0902c1 = 2131296961;
    id7f090397 = 2131297175;
    id7f0903df = 2131297247;
    id7f090557 = 2131297623;
    id7f090693 = 2131297939;
    id7f090747 = 2131298119;

    id7f090119 = 2131296537;
    id7f090193 = 2131296659;
    id7f0902c2 = 2131296962;
    id7f090398 = 2131297176;
    id7f0903e1 = 2131297249;
    id7f090574 = 2131297652;
    id7f090696 = 2131297942;
    id7f090748 = 2131298120;

    // First assignment of the nine-field rows, for the lowest-numbered name in the class:
    // 2131296256 plus 0x3a (58) gives 2131296314.
    id7f09003a = 2131296314;
    id7f09011a = 2131296538;
    id7f090199 = 2131296665;
    id7f0902c3 = 2131296963;
    id7f090399 = 2131297177;
    id7f0903e4 = 2131297252;
    id7f09057c = 2131297660;
    id7f090697 = 2131297943;
    id7f090749 = 2131298121;

    // The extra leading field of this row follows the same rule: 0x82 is 130, and 2131296256 plus
    // 130 gives 2131296386.
    id7f090082 = 2131296386;
    id7f09011b = 2131296539;
    id7f09019b = 2131296667;
    id7f0902cb = 2131296971;
    id7f09039a = 2131297178;
    id7f0903e5 = 2131297253;
    id7f09057d = 2131297661;
    id7f09069a = 2131297946;
    id7f09074a = 2131298122;

    id7f09008d = 2131296397;
    id7f09011c = 2131296540;
    id7f09019d = 2131296669;
    id7f0902e4 = 2131296996;
    id7f09039b = 2131297179;
    id7f0903e9 = 2131297257;
    id7f09057e = 2131297662;
    id7f09069b = 2131297947;
    id7f09074b = 2131298123;

    id7f09008f = 2131296399;
    id7f09011d = 2131296541;
    id7f09019e = 2131296670;
    id7f0902e9 = 2131297001;
    id7f09039c = 2131297180;
    id7f0903ea = 2131297258;
    id7f09057f = 2131297663;
    id7f09069c = 2131297948;
    id7f09074c = 2131298124;

    id7f090094 = 2131296404;
    id7f09011e = 2131296542;
    id7f0901a0 = 2131296672;
    id7f0902ee = 2131297006;
    id7f09039d = 2131297181;
    id7f0903eb = 2131297259;
    id7f090580 = 2131297664;
    id7f09069d = 2131297949;
    id7f09074f = 2131298127;

    id7f090095 = 2131296405;
    id7f09011f = 2131296543;
    id7f0901a1 = 2131296673;
    id7f0902f0 = 2131297008;
    id7f09039e = 2131297182;
    id7f0903ec = 2131297260;
    id7f090581 = 2131297665;
    id7f09069e = 2131297950;
    id7f090751 = 2131298129;

    id7f090097 = 2131296407;
    id7f090120 = 2131296544;
    id7f0901a2 = 2131296674;
    id7f0902f1 = 2131297009;
    id7f09039f = 2131297183;
    id7f0903ed = 2131297261;
    id7f090582 = 2131297666;
    id7f0906a0 = 2131297952;
    id7f090754 = 2131298132;

    id7f0900c3 = 2131296451;
    id7f090121 = 2131296545;
    id7f0901a4 = 2131296676;
    id7f0902f2 = 2131297010;
    id7f0903a0 = 2131297184;
    id7f0903f1 = 2131297265;
    id7f090583 = 2131297667;
    id7f0906a1 = 2131297953;
    id7f090755 = 2131298133;

    id7f0900ce = 2131296462;
    id7f090122 = 2131296546;
    id7f0901c0 = 2131296704;
    id7f0902f3 = 2131297011;
    id7f0903a1 = 2131297185;
    id7f0903f2 = 2131297266;
    id7f090584 = 2131297668;
    id7f0906a2 = 2131297954;
    id7f090756 = 2131298134;

    id7f0900cf = 2131296463;
    id7f090124 = 2131296548;
    id7f0901c7 = 2131296711;
    id7f0902f4 = 2131297012;
    id7f0903a2 = 2131297186;
    // Decimal int literals must stay at or below Integer.MAX_VALUE, 2147483647, or the class fails
    // to compile. The values here are about 2.13 billion, inside that limit, so they need no long
    // suffix or cast. For this line, 2131296256 plus 0x405 (1029) gives 2131297285.
    id7f090405 = 2131297285;
    id7f090585 = 2131297669;
    id7f0906a3 = 2131297955;
    id7f090757 = 2131298135;

    id7f0900d0 = 2131296464;
    id7f090125 = 2131296549;
    id7f0901d1 = 2131296721;
    id7f0902f5 = 2131297013;
    id7f0903a3 = 2131297187;
    id7f090429 = 2131297321;
    id7f090586 = 2131297670;
    id7f0906b1 = 2131297969;
    id7f09075d = 2131298141;

    id7f0900d2 = 2131296466;
    id7f090126 = 2131296550;
    id7f0901de = 2131296734;
    id7f0902f6 = 2131297014;
    id7f0903a4 = 2131297188;
    // Here 0x439 is 1081, so the assigned value is 2131297337.
    id7f090439 = 2131297337;
    id7f090587 = 2131297671;
    id7f0906c2 = 2131297986;
    id7f09075e = 2131298142;

    id7f0900d3 = 2131296467;
    id7f090127 = 2131296551;
    id7f0901e6 = 2131296742;
    id7f0902f9 = 2131297017;
    id7f0903a5 = 2131297189;
    id7f09043f = 2131297343;
    id7f090588 = 2131297672;
    id7f0906c3 = 2131297987;
    id7f09075f = 2131298143;

    id7f0900d4 = 2131296468;
    id7f090128 = 2131296552;
    id7f0901e7 = 2131296743;
    id7f0902fa = 2131297018;
    id7f0903a6 = 2131297190;
    id7f090444 = 2131297348;
    id7f090589 = 2131297673;
    id7f0906c4 = 2131297988;
    id7f090760 = 2131298144;

    id7f0900e1 = 2131296481;
    id7f09012b = 2131296555;
    id7f0901e8 = 2131296744;
    id7f0902fb = 2131297019;
    id7f0903ad = 2131297197;
    id7f09045f = 2131297375;
    id7f09058a = 2131297674;
    id7f0906ca = 2131297994;
    id7f090762 = 2131298146;

    id7f0900e4 = 2131296484;
    id7f09012c = 2131296556;
    id7f0901e9 = 2131296745;
    id7f0902fc = 2131297020;
    id7f0903ae = 2131297198;
    id7f090460 = 2131297376;
    id7f09058b = 2131297675;
    id7f0906d3 = 2131298003;
    id7f090765 = 2131298149;

    id7f0900e5 = 2131296485;
    id7f09012d = 2131296557;
    id7f090210 = 2131296784;
    id7f090301 = 2131297025;
    id7f0903af = 2131297199;
    id7f090466 = 2131297382;
    id7f09058c = 2131297676;
    id7f0906d7 = 2131298007;
    id7f090767 = 2131298151;

    id7f0900e6 = 2131296486;
    id7f09012e = 2131296558;
    id7f090214 = 2131296788;
    id7f090303 = 2131297027;
    id7f0903b0 = 2131297200;
    id7f090467 = 2131297383;
    id7f09058d = 2131297677;
    id7f0906e0 = 2131298016;
    id7f090771 = 2131298161;

    id7f0900e9 = 2131296489;
    id7f09012f = 2131296559;
    id7f090218 = 2131296792;
    id7f090304 = 2131297028;
    id7f0903b1 = 2131297201;
    id7f090468 = 2131297384;
    id7f09058e = 2131297678;
    id7f090704 = 2131298052;
    // The ninth position in these rows carries the highest names: 0x7a2 is 1954, so this field
    // gets 2131298210.
    id7f0907a2 = 2131298210;

    id7f0900ea = 2131296490;
    id7f090131 = 2131296561;
    id7f090219 = 2131296793;
    id7f09031b = 2131297051;
    id7f0903b2 = 2131297202;
    id7f090469 = 2131297385;
    id7f09058f = 2131297679;
    id7f09070c = 2131298060;
    id7f0907a5 = 2131298213;

    id7f0900ed = 2131296493;
    id7f090132 = 2131296562;
    id7f090234 = 2131296820;
    id7f09031f = 2131297055;
    id7f0903b3 = 2131297203;
    id7f090474 = 2131297396;
    id7f090590 = 2131297680;
    id7f09070d = 2131298061;
    // The largest value in the block: 2131296256 plus 0x7ac (1964) gives 2131298220, written as a
    // decimal literal still well below Integer.MAX_VALUE.
    id7f0907ac = 2131298220;

    id7f0900fa = 2131296506;
    id7f090135 = 2131296565;
    id7f090235 = 2131296821;
    id7f090322 = 2131297058;
    id7f0903b4 = 2131297204;
    id7f090496 = 2131297430;
    id7f090591 = 2131297681;
    id7f090714 = 2131298068;

    id7f0900fb = 2131296507;
    id7f090136 = 2131296566;
    id7f090236 = 2131296822;
    id7f090324 = 2131297060;
    id7f0903b8 = 2131297208;
    id7f09049b = 2131297435;
    id7f090592 = 2131297682;
    id7f090715 = 2131298069;

    id7f0900fc = 2131296508;
    id7f090137 = 2131296567;
    id7f090242 = 2131296834;
    id7f090339 = 2131297081;
    id7f0903ba = 2131297210;
    id7f09049d = 2131297437;
    id7f090593 = 2131297683;
    id7f090717 = 2131298071;

    id7f0900fd = 2131296509;
    id7f090138 = 2131296568;
    id7f090243 = 2131296835;
    id7f09033a = 2131297082;
    id7f0903bb = 2131297211;
    id7f09049e = 2131297438;
    id7f090594 = 2131297684;
    id7f090718 = 2131298072;

    id7f0900fe = 2131296510;
    id7f09013a = 2131296570;
    id7f090253 = 2131296851;
    id7f09033f = 2131297087;
    id7f0903bc = 2131297212;
    id7f09049f = 2131297439;
    id7f090595 = 2131297685;
    // The class counts as initialized only after this last assignment completes. Here 0x724 is
    // 1828, which gives 2131298084. That is one below the 2131298085 that the first row gives
    // id7f090725, just as this last row's first field, id7f0900fe, sits one below the first row's
    // id7f0900ff.
    id7f090724 = 2131298084;
  }

}
