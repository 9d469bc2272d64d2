/*
 * Holds a table of int constants. Each name is ID_ followed by eight hexadecimal digits equal to
 * the field's decimal value, so every name spells its own number. All values lie from 0x7F0C001F
 * to 0x7F0C021F and share the upper sixteen bits 0x7F0C, which keeps them distinct from the 0x7F10
 * values in ResourceIdBlockTwo. The fields are laid out in rows whose columns read in order: going
 * down the first column, then the second, third and fourth, the values only rise and no value
 * repeats.
 */
package app.res;

/**
 * Abstract without any abstract method or instance state, so it cannot be created with new but can
 * be extended; the fields are reached through the class name and are inherited by any subclass.
 */
public abstract class ResourceIdBlockOne {

    /**
     * Decimal check for the naming rule: 0x7F0C0000 is 2131492864 and 0x1F is 31, so 2131492864 +
     * 31 = 2131492895. Apply the same sum when adding or renaming a field, because a name and
     * value that disagree still compile.
     */
    public static final int ID_7F0C001F = 2131492895;
    /**
     * Each field is a static final int set from a literal, so it is a compile-time constant. The
     * compiler copies the number into every class that refers to it and allows it as a switch case
     * label, so a changed value reaches those classes only when they are recompiled.
     */
    public static final int ID_7F0C00DB = 2131493083;
    public static final int ID_7F0C0135 = 2131493173;
    /**
     * Fourth column, which carries on where the third column's last entry 0x7F0C0207 leaves off;
     * 0x208 is 520, giving 2131492864 + 520 = 2131493384.
     */
    public static final int ID_7F0C0208 = 2131493384;

    /**
     * Suffixes are not contiguous: nothing is declared for 0x20 or 0x21 between 0x1F and 0x22, so
     * the next constant cannot be found by adding one.
     */
    public static final int ID_7F0C0022 = 2131492898;
    public static final int ID_7F0C00DC = 2131493084;
    public static final int ID_7F0C0138 = 2131493176;
    public static final int ID_7F0C0209 = 2131493385;

    public static final int ID_7F0C0023 = 2131492899;
    public static final int ID_7F0C00E5 = 2131493093;
    public static final int ID_7F0C013D = 2131493181;
    public static final int ID_7F0C021D = 2131493405;

    public static final int ID_7F0C0024 = 2131492900;
    public static final int ID_7F0C00ED = 2131493101;
    public static final int ID_7F0C013E = 2131493182;
    public static final int ID_7F0C021E = 2131493406;

    public static final int ID_7F0C0027 = 2131492903;
    public static final int ID_7F0C00EE = 2131493102;
    public static final int ID_7F0C0144 = 2131493188;
    /**
     * 0x21F is 543, giving 2131493407, the largest value in this class; the fourth column ends
     * here, so later rows hold only three fields.
     */
    public static final int ID_7F0C021F = 2131493407;

    public static final int ID_7F0C002A = 2131492906;
    public static final int ID_7F0C00EF = 2131493103;
    public static final int ID_7F0C014C = 2131493196;

    public static final int ID_7F0C002F = 2131492911;
    public static final int ID_7F0C00F0 = 2131493104;
    public static final int ID_7F0C0150 = 2131493200;

    public static final int ID_7F0C0038 = 2131492920;
    public static final int ID_7F0C00F1 = 2131493105;
    public static final int ID_7F0C0151 = 2131493201;

    public static final int ID_7F0C003A = 2131492922;
    public static final int ID_7F0C00F2 = 2131493106;
    public static final int ID_7F0C0152 = 2131493202;

    public static final int ID_7F0C003C = 2131492924;
    public static final int ID_7F0C00F5 = 2131493109;
    public static final int ID_7F0C0154 = 2131493204;

    public static final int ID_7F0C003D = 2131492925;
    public static final int ID_7F0C00F7 = 2131493111;
    public static final int ID_7F0C0155 = 2131493205;

    /**
     * The first column jumps from 0x3D to 0x4A here, leaving twelve suffixes without a field.
     */
    public static final int ID_7F0C004A = 2131492938;
    public static final int ID_7F0C00F8 = 2131493112;
    public static final int ID_7F0C0156 = 2131493206;

    public static final int ID_7F0C004B = 2131492939;
    public static final int ID_7F0C00F9 = 2131493113;
    public static final int ID_7F0C0158 = 2131493208;

    public static final int ID_7F0C004C = 2131492940;
    public static final int ID_7F0C00FA = 2131493114;
    public static final int ID_7F0C015D = 2131493213;

    public static final int ID_7F0C004F = 2131492943;
    public static final int ID_7F0C00FB = 2131493115;
    public static final int ID_7F0C015E = 2131493214;

    public static final int ID_7F0C0052 = 2131492946;
    public static final int ID_7F0C00FC = 2131493116;
    public static final int ID_7F0C015F = 2131493215;

    public static final int ID_7F0C0053 = 2131492947;
    public static final int ID_7F0C00FE = 2131493118;
    public static final int ID_7F0C0163 = 2131493219;

    /**
     * Widest gap in the first column: from 0x53 (83) to 0x98 (152), so 68 suffixes have no
     * constant.
     */
    public static final int ID_7F0C0098 = 2131493016;
    public static final int ID_7F0C00FF = 2131493119;
    public static final int ID_7F0C0167 = 2131493223;

    public static final int ID_7F0C009F = 2131493023;
    public static final int ID_7F0C0101 = 2131493121;
    public static final int ID_7F0C0168 = 2131493224;

    public static final int ID_7F0C00A0 = 2131493024;
    public static final int ID_7F0C0102 = 2131493122;
    public static final int ID_7F0C0169 = 2131493225;

    public static final int ID_7F0C00A3 = 2131493027;
    public static final int ID_7F0C0103 = 2131493123;
    public static final int ID_7F0C016A = 2131493226;

    public static final int ID_7F0C00A4 = 2131493028;
    public static final int ID_7F0C0104 = 2131493124;
    public static final int ID_7F0C016B = 2131493227;

    public static final int ID_7F0C00A7 = 2131493031;
    public static final int ID_7F0C0107 = 2131493127;
    public static final int ID_7F0C016C = 2131493228;

    public static final int ID_7F0C00A8 = 2131493032;
    public static final int ID_7F0C0108 = 2131493128;
    public static final int ID_7F0C016D = 2131493229;

    public static final int ID_7F0C00AC = 2131493036;
    public static final int ID_7F0C0109 = 2131493129;
    public static final int ID_7F0C016E = 2131493230;

    public static final int ID_7F0C00AD = 2131493037;
    public static final int ID_7F0C010A = 2131493130;
    public static final int ID_7F0C016F = 2131493231;

    public static final int ID_7F0C00B7 = 2131493047;
    public static final int ID_7F0C010B = 2131493131;
    public static final int ID_7F0C0170 = 2131493232;

    public static final int ID_7F0C00BD = 2131493053;
    public static final int ID_7F0C010D = 2131493133;
    public static final int ID_7F0C0171 = 2131493233;

    public static final int ID_7F0C00C0 = 2131493056;
    public static final int ID_7F0C010F = 2131493135;
    public static final int ID_7F0C0172 = 2131493234;

    public static final int ID_7F0C00C2 = 2131493058;
    public static final int ID_7F0C0110 = 2131493136;
    public static final int ID_7F0C0174 = 2131493236;

    /**
     * Every value is below Integer.MAX_VALUE (0x7FFFFFFF) because the top byte is 0x7F, so none is
     * negative and ordinary signed comparisons order them the same way as their hex names.
     */
    public static final int ID_7F0C00C3 = 2131493059;
    public static final int ID_7F0C0119 = 2131493145;
    public static final int ID_7F0C0178 = 2131493240;

    public static final int ID_7F0C00C4 = 2131493060;
    public static final int ID_7F0C011A = 2131493146;
    public static final int ID_7F0C017A = 2131493242;

    public static final int ID_7F0C00C5 = 2131493061;
    public static final int ID_7F0C011E = 2131493150;
    public static final int ID_7F0C0184 = 2131493252;

    public static final int ID_7F0C00C6 = 2131493062;
    public static final int ID_7F0C011F = 2131493151;
    public static final int ID_7F0C0185 = 2131493253;

    public static final int ID_7F0C00C7 = 2131493063;
    public static final int ID_7F0C0120 = 2131493152;
    public static final int ID_7F0C0186 = 2131493254;

    public static final int ID_7F0C00C9 = 2131493065;
    public static final int ID_7F0C0121 = 2131493153;
    public static final int ID_7F0C018E = 2131493262;

    public static final int ID_7F0C00CA = 2131493066;
    public static final int ID_7F0C0122 = 2131493154;
    public static final int ID_7F0C0192 = 2131493266;

    public static final int ID_7F0C00CB = 2131493067;
    public static final int ID_7F0C0123 = 2131493155;
    /**
     * 0x19E is 414, so the value is 2131492864 + 414 = 2131493278; the third column skipped eleven
     * suffixes after 0x192 to reach it.
     */
    public static final int ID_7F0C019E = 2131493278;

    public static final int ID_7F0C00CC = 2131493068;
    public static final int ID_7F0C0125 = 2131493157;
    public static final int ID_7F0C019F = 2131493279;

    public static final int ID_7F0C00CE = 2131493070;
    public static final int ID_7F0C0126 = 2131493158;
    public static final int ID_7F0C01A0 = 2131493280;

    public static final int ID_7F0C00CF = 2131493071;
    public static final int ID_7F0C0127 = 2131493159;
    public static final int ID_7F0C01A1 = 2131493281;

    public static final int ID_7F0C00D0 = 2131493072;
    public static final int ID_7F0C0128 = 2131493160;
    public static final int ID_7F0C01A2 = 2131493282;

    public static final int ID_7F0C00D1 = 2131493073;
    public static final int ID_7F0C0129 = 2131493161;
    public static final int ID_7F0C01A3 = 2131493283;

    public static final int ID_7F0C00D2 = 2131493074;
    public static final int ID_7F0C012A = 2131493162;
    public static final int ID_7F0C01A4 = 2131493284;

    public static final int ID_7F0C00D3 = 2131493075;
    public static final int ID_7F0C012B = 2131493163;
    public static final int ID_7F0C01A5 = 2131493285;

    public static final int ID_7F0C00D4 = 2131493076;
    public static final int ID_7F0C012D = 2131493165;
    public static final int ID_7F0C01A6 = 2131493286;

    public static final int ID_7F0C00D5 = 2131493077;
    public static final int ID_7F0C012E = 2131493166;
    public static final int ID_7F0C01A7 = 2131493287;

    public static final int ID_7F0C00D6 = 2131493078;
    public static final int ID_7F0C012F = 2131493167;
    public static final int ID_7F0C01A8 = 2131493288;

    public static final int ID_7F0C00D7 = 2131493079;
    public static final int ID_7F0C0131 = 2131493169;
    /**
     * The third column ends with 0x1B6, 0x1B7, 0x1BC and finally 0x207 in the last row, after
     * which reading resumes at the top of the fourth column with 0x208.
     */
    public static final int ID_7F0C01B6 = 2131493302;

    public static final int ID_7F0C00D8 = 2131493080;
    public static final int ID_7F0C0132 = 2131493170;
    public static final int ID_7F0C01B7 = 2131493303;

    public static final int ID_7F0C00D9 = 2131493081;
    public static final int ID_7F0C0133 = 2131493171;
    public static final int ID_7F0C01BC = 2131493308;

    public static final int ID_7F0C00DA = 2131493082;
    public static final int ID_7F0C0134 = 2131493172;
    /**
     * Last field declared, 0x7F0C0207: 0x207 is 519 and 2131492864 + 519 = 2131493383. That is one
     * less than 0x7F0C0208 at the head of the fourth column, so the column-by-column order stays
     * strictly rising across that boundary.
     */
    public static final int ID_7F0C0207 = 2131493383;
}
