/*
 * Holds a second table of int constants whose names are ID_ plus eight hexadecimal digits equal to
 * each field's decimal value. All values run from 0x7F100000 to 0x7F1000D5 with upper sixteen bits
 * 0x7F10, so none can coincide with a value in ResourceIdBlockOne, whose upper half is 0x7F0C.
 * Read column by column, the first column covers suffixes 0x00 to 0x41, the second 0x42 to 0x7D,
 * the third 0x7E to 0xB5 and the fourth 0xB6 to 0xD5. Each column starts right after the previous
 * one ends, and values only rise along that order.
 */
package app.res;

/**
 * Like ResourceIdBlockOne, it is abstract with nothing abstract in it, so it cannot be created
 * with new; its constants are read through the class name or inherited by subclasses.
 */
public abstract class ResourceIdBlockTwo {

    /**
     * Lowest value, with low sixteen bits of zero: 0x7F * 2^24 + 0x10 * 2^16 = 2130706432 +
     * 1048576 = 2131755008, the base for the sums below.
     */
    public static final int ID_7F100000 = 2131755008;
    /**
     * Second column starts at 0x42, straight after 0x41 that ends the first column at the bottom
     * of the table; 0x42 is 66, so the value is 2131755008 + 66 = 2131755074.
     */
    public static final int ID_7F100042 = 2131755074;
    public static final int ID_7F10007E = 2131755134;
    /**
     * 0xB6 is 182, so 2131755008 + 182 = 2131755190; the fourth column only fills the first
     * twenty-six rows, through 0x7F1000D5.
     */
    public static final int ID_7F1000B6 = 2131755190;

    /**
     * Being static final ints set from literals, these are compile-time constants. The compiler
     * copies them into every class that uses them, and they are legal as switch case labels, so
     * editing a value here changes other classes only after they are recompiled.
     */
    public static final int ID_7F100001 = 2131755009;
    public static final int ID_7F100043 = 2131755075;
    public static final int ID_7F10007F = 2131755135;
    public static final int ID_7F1000B7 = 2131755191;

    public static final int ID_7F100002 = 2131755010;
    public static final int ID_7F100044 = 2131755076;
    public static final int ID_7F100080 = 2131755136;
    public static final int ID_7F1000B8 = 2131755192;

    /**
     * The first column skips 0x03 and 0x04, so no field holds 2131755011 or 2131755012 and a
     * position in the table does not map to a suffix.
     */
    public static final int ID_7F100005 = 2131755013;
    public static final int ID_7F100045 = 2131755077;
    public static final int ID_7F100081 = 2131755137;
    public static final int ID_7F1000B9 = 2131755193;

    public static final int ID_7F100006 = 2131755014;
    public static final int ID_7F100046 = 2131755078;
    public static final int ID_7F100082 = 2131755138;
    public static final int ID_7F1000BA = 2131755194;

    public static final int ID_7F100007 = 2131755015;
    public static final int ID_7F100047 = 2131755079;
    public static final int ID_7F100083 = 2131755139;
    public static final int ID_7F1000BB = 2131755195;

    public static final int ID_7F100008 = 2131755016;
    public static final int ID_7F100048 = 2131755080;
    public static final int ID_7F100084 = 2131755140;
    public static final int ID_7F1000BC = 2131755196;

    public static final int ID_7F100009 = 2131755017;
    public static final int ID_7F10004B = 2131755083;
    public static final int ID_7F100085 = 2131755141;
    public static final int ID_7F1000BD = 2131755197;

    public static final int ID_7F10000A = 2131755018;
    public static final int ID_7F10004C = 2131755084;
    public static final int ID_7F100086 = 2131755142;
    /**
     * The fourth column skips 0xBE here, stepping from 0xBD to 0xBF (189 to 191).
     */
    public static final int ID_7F1000BF = 2131755199;

    public static final int ID_7F10000B = 2131755019;
    public static final int ID_7F10004D = 2131755085;
    public static final int ID_7F100087 = 2131755143;
    public static final int ID_7F1000C0 = 2131755200;

    public static final int ID_7F10000C = 2131755020;
    public static final int ID_7F10004E = 2131755086;
    public static final int ID_7F100088 = 2131755144;
    public static final int ID_7F1000C1 = 2131755201;

    public static final int ID_7F10000D = 2131755021;
    public static final int ID_7F10004F = 2131755087;
    public static final int ID_7F100089 = 2131755145;
    public static final int ID_7F1000C2 = 2131755202;

    public static final int ID_7F10000E = 2131755022;
    public static final int ID_7F100050 = 2131755088;
    public static final int ID_7F10008A = 2131755146;
    /**
     * A wider gap: the fourth column skips 0xC3 through 0xC5, going from 2131755202 to 2131755206.
     */
    public static final int ID_7F1000C6 = 2131755206;

    public static final int ID_7F10000F = 2131755023;
    public static final int ID_7F100051 = 2131755089;
    public static final int ID_7F10008B = 2131755147;
    public static final int ID_7F1000C7 = 2131755207;

    public static final int ID_7F100012 = 2131755026;
    public static final int ID_7F100052 = 2131755090;
    /**
     * The third column skips 0x8C through 0x8E, so 0x8F (143) gives 2131755008 + 143 = 2131755151.
     */
    public static final int ID_7F10008F = 2131755151;
    public static final int ID_7F1000C8 = 2131755208;

    public static final int ID_7F100013 = 2131755027;
    public static final int ID_7F100053 = 2131755091;
    public static final int ID_7F100090 = 2131755152;
    public static final int ID_7F1000C9 = 2131755209;

    public static final int ID_7F100014 = 2131755028;
    public static final int ID_7F100054 = 2131755092;
    public static final int ID_7F100091 = 2131755153;
    public static final int ID_7F1000CA = 2131755210;

    public static final int ID_7F100015 = 2131755029;
    public static final int ID_7F100055 = 2131755093;
    public static final int ID_7F100092 = 2131755154;
    public static final int ID_7F1000CB = 2131755211;

    public static final int ID_7F100016 = 2131755030;
    public static final int ID_7F100056 = 2131755094;
    public static final int ID_7F100093 = 2131755155;
    public static final int ID_7F1000CC = 2131755212;

    public static final int ID_7F100017 = 2131755031;
    public static final int ID_7F100057 = 2131755095;
    public static final int ID_7F100094 = 2131755156;
    public static final int ID_7F1000CD = 2131755213;

    public static final int ID_7F100018 = 2131755032;
    public static final int ID_7F100058 = 2131755096;
    public static final int ID_7F100095 = 2131755157;
    public static final int ID_7F1000CE = 2131755214;

    public static final int ID_7F100019 = 2131755033;
    public static final int ID_7F10005B = 2131755099;
    public static final int ID_7F100096 = 2131755158;
    public static final int ID_7F1000CF = 2131755215;

    public static final int ID_7F10001A = 2131755034;
    public static final int ID_7F10005D = 2131755101;
    public static final int ID_7F100097 = 2131755159;
    /**
     * 0xD2 is 210, giving 2131755218, reached after the gap at 0xD0 and 0xD1; three rows later the
     * fourth column ends at 0xD5, the largest value in this class.
     */
    public static final int ID_7F1000D2 = 2131755218;

    public static final int ID_7F10001C = 2131755036;
    public static final int ID_7F10005E = 2131755102;
    public static final int ID_7F100098 = 2131755160;
    public static final int ID_7F1000D3 = 2131755219;

    public static final int ID_7F10001D = 2131755037;
    public static final int ID_7F10005F = 2131755103;
    public static final int ID_7F100099 = 2131755161;
    public static final int ID_7F1000D4 = 2131755220;

    public static final int ID_7F10001E = 2131755038;
    public static final int ID_7F100060 = 2131755104;
    public static final int ID_7F10009A = 2131755162;
    public static final int ID_7F1000D5 = 2131755221;

    /**
     * From here on each row has three fields, since the fourth column stopped at 0x7F1000D5; the
     * other three columns continue to the final row.
     */
    public static final int ID_7F10001F = 2131755039;
    public static final int ID_7F100061 = 2131755105;
    public static final int ID_7F10009B = 2131755163;

    public static final int ID_7F100022 = 2131755042;
    public static final int ID_7F100062 = 2131755106;
    public static final int ID_7F10009C = 2131755164;

    /**
     * The first column skips 0x23 through 0x25 between 0x22 and 0x26, leaving 2131755043 to
     * 2131755045 without a field.
     */
    public static final int ID_7F100026 = 2131755046;
    public static final int ID_7F100063 = 2131755107;
    public static final int ID_7F10009D = 2131755165;

    public static final int ID_7F100027 = 2131755047;
    public static final int ID_7F100064 = 2131755108;
    public static final int ID_7F10009E = 2131755166;

    public static final int ID_7F100028 = 2131755048;
    public static final int ID_7F100065 = 2131755109;
    public static final int ID_7F10009F = 2131755167;

    public static final int ID_7F100029 = 2131755049;
    public static final int ID_7F100067 = 2131755111;
    public static final int ID_7F1000A0 = 2131755168;

    public static final int ID_7F10002A = 2131755050;
    public static final int ID_7F100069 = 2131755113;
    public static final int ID_7F1000A1 = 2131755169;

    public static final int ID_7F10002B = 2131755051;
    public static final int ID_7F10006A = 2131755114;
    public static final int ID_7F1000A2 = 2131755170;

    public static final int ID_7F10002D = 2131755053;
    public static final int ID_7F10006B = 2131755115;
    public static final int ID_7F1000A3 = 2131755171;

    public static final int ID_7F10002F = 2131755055;
    public static final int ID_7F10006C = 2131755116;
    public static final int ID_7F1000A4 = 2131755172;

    public static final int ID_7F100030 = 2131755056;
    public static final int ID_7F10006D = 2131755117;
    public static final int ID_7F1000A5 = 2131755173;

    public static final int ID_7F100031 = 2131755057;
    public static final int ID_7F10006E = 2131755118;
    public static final int ID_7F1000A6 = 2131755174;

    public static final int ID_7F100032 = 2131755058;
    public static final int ID_7F10006F = 2131755119;
    public static final int ID_7F1000A7 = 2131755175;

    public static final int ID_7F100033 = 2131755059;
    public static final int ID_7F100070 = 2131755120;
    public static final int ID_7F1000A8 = 2131755176;

    public static final int ID_7F100034 = 2131755060;
    public static final int ID_7F100071 = 2131755121;
    public static final int ID_7F1000A9 = 2131755177;

    public static final int ID_7F100035 = 2131755061;
    public static final int ID_7F100072 = 2131755122;
    /**
     * 0xAB is 171, giving 2131755179; the third column has no entry for 0xAA.
     */
    public static final int ID_7F1000AB = 2131755179;

    public static final int ID_7F100036 = 2131755062;
    public static final int ID_7F100073 = 2131755123;
    public static final int ID_7F1000AC = 2131755180;

    public static final int ID_7F100039 = 2131755065;
    public static final int ID_7F100074 = 2131755124;
    public static final int ID_7F1000AD = 2131755181;

    public static final int ID_7F10003A = 2131755066;
    public static final int ID_7F100075 = 2131755125;
    public static final int ID_7F1000AE = 2131755182;

    public static final int ID_7F10003B = 2131755067;
    /**
     * Values in a row are not consecutive: here 0x3B, 0x76 and 0xAF differ by 59 and 57, because
     * each column holds its own span of suffixes.
     */
    public static final int ID_7F100076 = 2131755126;
    public static final int ID_7F1000AF = 2131755183;

    public static final int ID_7F10003C = 2131755068;
    public static final int ID_7F100077 = 2131755127;
    public static final int ID_7F1000B0 = 2131755184;

    public static final int ID_7F10003D = 2131755069;
    public static final int ID_7F100078 = 2131755128;
    public static final int ID_7F1000B1 = 2131755185;

    public static final int ID_7F10003E = 2131755070;
    public static final int ID_7F100079 = 2131755129;
    public static final int ID_7F1000B2 = 2131755186;

    public static final int ID_7F10003F = 2131755071;
    public static final int ID_7F10007A = 2131755130;
    public static final int ID_7F1000B3 = 2131755187;

    public static final int ID_7F100040 = 2131755072;
    public static final int ID_7F10007B = 2131755131;
    public static final int ID_7F1000B4 = 2131755188;

    public static final int ID_7F100041 = 2131755073;
    /**
     * The second column skips 0x7C between 0x7B and 0x7D, and ends at 0x7D (125), giving
     * 2131755133, directly before 0x7E at the head of the third column.
     */
    public static final int ID_7F10007D = 2131755133;
    /**
     * Last field declared: 0xB5 is 181, so 2131755008 + 181 = 2131755189, the end of the third
     * column and one less than 0x7F1000B6 where the fourth column begins.
     */
    public static final int ID_7F1000B5 = 2131755189;
}
