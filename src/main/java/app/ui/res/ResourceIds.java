/*
 * Holds two kinds of fixed data: named int constants and named int arrays, with no methods and no
 * instance state. Each int field is a compile-time constant, so javac copies its value into every
 * class that reads it. The arrays are built once, in textual order, when the class is first
 * initialized, and every reader then shares the same instances. Values repeat freely across names,
 * some arrays repeat or overlap the contents of others, and a name's letter and digit do not
 * reliably predict its value.
 */
package app.ui.res;

/**
 * The class is abstract and declares no constructor, so `new ResourceIds()` does not compile,
 * though a subclass could still be declared. Every member is static, so callers reach values
 * through the class name, for example ResourceIds.RES_A0, with no instance needed.
 */
public abstract class ResourceIds {
   /**
    * A static final int with a literal initializer is a constant variable. Every class that reads
    * RES_A0 therefore has 14 compiled into its own bytecode. If this value changes, those classes
    * keep the old 14 until they are recompiled. Reading a constant like this also does not trigger
    * initialization of this class, so it never causes the arrays below to be built.
    */
   public static final int RES_A0 = 14;

   /**
    * RES_A1 is 1, and so are RES_B2, RES_B4, RES_D1, RES_L, RES_m and several others. Code that
    * needs names to map to distinct numbers cannot rely on these fields for that.
    */
   public static final int RES_A1 = 1;

   public static final int RES_A2 = 0;

   public static final int RES_A3 = 6;

   /**
    * RES_A4 holds 0, the same as RES_A2 and RES_A6. A switch with both `case RES_A2:` and `case
    * RES_A4:` is rejected by the compiler as a duplicate case label, because the labels are
    * compared by value, not by name.
    */
   public static final int RES_A4 = 0;

   public static final int RES_A5 = 2;

   public static final int RES_A6 = 0;

   /**
    * RES_A7 is 50, one more than RES_z7 (49). The names ending in 7 count upward from RES_a7
    * through the lowercase letters and then carry on into the uppercase ones.
    */
   public static final int RES_A7 = 50;

   /**
    * RES_B0 is 15, the same as RES_Z, RES_P1, RES_P2 and RES_P4. A lookup keyed on the value 15
    * alone cannot tell these names apart.
    */
   public static final int RES_B0 = 15;

   public static final int RES_B2 = 1;

   public static final int RES_B3 = 7;

   public static final int RES_B4 = 1;

   public static final int RES_B5 = 3;

   /**
    * No field named RES_B1 or RES_B6 exists. Code that builds a name from a letter and a digit has
    * no matching member for some combinations.
    */
   public static final int RES_B7 = 51;

   public static final int RES_C0 = 16;

   public static final int RES_C1 = 0;

   public static final int RES_C2 = 2;

   public static final int RES_C3 = 11;

   public static final int RES_C4 = 2;

   public static final int RES_C5 = 4;

   public static final int RES_C6 = 0;

   /**
    * RES_C7 is 52. It is followed by RES_D7 = 53 and RES_E7 = 54, each uppercase letter adding
    * one.
    */
   public static final int RES_C7 = 52;

   public static final int RES_D0 = 17;

   public static final int RES_D1 = 1;

   public static final int RES_D2 = 3;

   public static final int RES_D3 = 12;

   public static final int RES_D4 = 3;

   public static final int RES_D5 = 5;

   public static final int RES_D6 = 1;

   public static final int RES_D7 = 53;

   public static final int RES_E0 = 18;

   public static final int RES_E1 = 2;

   public static final int RES_E2 = 4;

   public static final int RES_E4 = 4;

   public static final int RES_E5 = 6;

   public static final int RES_E6 = 2;

   public static final int RES_E7 = 54;

   public static final int RES_F0 = 19;

   public static final int RES_F1 = 3;

   public static final int RES_F2 = 5;

   /**
    * RES_F3 is 0 while RES_A3 is 6 and RES_D3 is 12. Among the names ending in 3, the value resets
    * at F and then counts up: G3 = 1, H3 = 2, I3 = 3, J3 = 4.
    */
   public static final int RES_F3 = 0;

   public static final int RES_F4 = 5;

   public static final int RES_F5 = 7;

   public static final int RES_F6 = 3;

   public static final int RES_F7 = 55;

   public static final int RES_G0 = 20;

   public static final int RES_G1 = 4;

   public static final int RES_G2 = 6;

   public static final int RES_G3 = 1;

   public static final int RES_G4 = 6;

   public static final int RES_G5 = 8;

   public static final int RES_G6 = 4;

   public static final int RES_G7 = 56;

   public static final int RES_H0 = 21;

   public static final int RES_H1 = 5;

   public static final int RES_H2 = 7;

   public static final int RES_H3 = 2;

   public static final int RES_H4 = 7;

   public static final int RES_H5 = 9;

   public static final int RES_H6 = 5;

   public static final int RES_H7 = 57;

   public static final int RES_I0 = 22;

   public static final int RES_I1 = 6;

   public static final int RES_I2 = 8;

   public static final int RES_I3 = 3;

   public static final int RES_I4 = 8;

   public static final int RES_I6 = 6;

   public static final int RES_I7 = 58;

   public static final int RES_J0 = 23;

   public static final int RES_J1 = 7;

   public static final int RES_J2 = 9;

   public static final int RES_J3 = 4;

   public static final int RES_J4 = 9;

   public static final int RES_J6 = 7;

   public static final int RES_J7 = 59;

   /**
    * RES_K is 0, and the single-letter names from RES_K to RES_Z hold 0 through 15, one step per
    * letter. For example, RES_P = 5 because P is five letters after K, and RES_Z = 15.
    */
   public static final int RES_K = 0;

   public static final int RES_K0 = 24;

   public static final int RES_K1 = 8;

   public static final int RES_K2 = 10;

   public static final int RES_K3 = 6;

   public static final int RES_K4 = 10;

   public static final int RES_K5 = 2;

   public static final int RES_K6 = 8;

   /**
    * RES_K7 is 62 while RES_J7 is 59. The run of names ending in 7 skips 60 and 61, so code that
    * steps from RES_J7 to RES_K7 by adding one would land on a value no field holds.
    */
   public static final int RES_K7 = 62;

   public static final int RES_L = 1;

   public static final int RES_L0 = 25;

   public static final int RES_L1 = 9;

   public static final int RES_L2 = 11;

   public static final int RES_L3 = 7;

   public static final int RES_L4 = 11;

   public static final int RES_L5 = 3;

   public static final int RES_L6 = 9;

   public static final int RES_L7 = 63;

   public static final int RES_M = 2;

   public static final int RES_M0 = 26;

   public static final int RES_M1 = 10;

   public static final int RES_M2 = 12;

   public static final int RES_M3 = 8;

   public static final int RES_M4 = 12;

   public static final int RES_M5 = 4;

   public static final int RES_M6 = 10;

   public static final int RES_M7 = 64;

   public static final int RES_N = 3;

   public static final int RES_N0 = 27;

   public static final int RES_N1 = 11;

   public static final int RES_N2 = 13;

   public static final int RES_N3 = 9;

   public static final int RES_N4 = 13;

   public static final int RES_N5 = 5;

   public static final int RES_N6 = 11;

   public static final int RES_N7 = 65;

   public static final int RES_O = 4;

   public static final int RES_O0 = 28;

   public static final int RES_O1 = 12;

   public static final int RES_O2 = 14;

   public static final int RES_O3 = 10;

   public static final int RES_O4 = 14;

   public static final int RES_O5 = 6;

   public static final int RES_O6 = 12;

   public static final int RES_O7 = 66;

   public static final int RES_P = 5;

   public static final int RES_P0 = 29;

   /**
    * RES_P1, RES_P2 and RES_P4 all hold 15. In the same way, RES_Q1, RES_Q2 and RES_Q4 all hold
    * 16, so within these rows the digit does not change the value.
    */
   public static final int RES_P1 = 15;

   public static final int RES_P2 = 15;

   public static final int RES_P4 = 15;

   public static final int RES_P6 = 13;

   public static final int RES_P7 = 67;

   public static final int RES_Q = 6;

   public static final int RES_Q0 = 30;

   public static final int RES_Q1 = 16;

   public static final int RES_Q2 = 16;

   public static final int RES_Q4 = 16;

   public static final int RES_Q6 = 14;

   public static final int RES_Q7 = 68;

   public static final int RES_R = 7;

   public static final int RES_R0 = 31;

   /**
    * RES_R2 is 19 while RES_Q2 is 16. No name ending in 2 holds 17 or 18, although other fields
    * such as RES_R4 and RES_b0 do.
    */
   public static final int RES_R2 = 19;

   public static final int RES_R4 = 17;

   public static final int RES_R6 = 15;

   public static final int RES_R7 = 69;

   public static final int RES_S = 8;

   public static final int RES_S0 = 32;

   /**
    * RES_S1, RES_S3 and RES_S5 all hold 0, while RES_S0 is 32 and RES_S7 is 70. A single row
    * letter can span the whole value range.
    */
   public static final int RES_S1 = 0;

   public static final int RES_S2 = 20;

   public static final int RES_S3 = 0;

   public static final int RES_S4 = 18;

   public static final int RES_S5 = 0;

   public static final int RES_S6 = 16;

   /**
    * RES_S7 is 70 and RES_T7 is 71. These are the highest values held by any int field here.
    */
   public static final int RES_S7 = 70;

   public static final int RES_T = 9;

   public static final int RES_T0 = 33;

   public static final int RES_T2 = 21;

   public static final int RES_T3 = 1;

   public static final int RES_T4 = 19;

   public static final int RES_T5 = 1;

   public static final int RES_T6 = 17;

   public static final int RES_T7 = 71;

   public static final int RES_U = 10;

   public static final int RES_U0 = 34;

   public static final int RES_U4 = 20;

   public static final int RES_U5 = 2;

   public static final int RES_U6 = 18;

   public static final int RES_V = 11;

   public static final int RES_V0 = 35;

   public static final int RES_V2 = 0;

   public static final int RES_V3 = 0;

   public static final int RES_V4 = 21;

   public static final int RES_V5 = 3;

   public static final int RES_V6 = 19;

   /**
    * RES_V7 is 0 right after RES_T7 = 71. RES_V7, RES_W7 and RES_X7 start a new count at 0, 1 and
    * 2 instead of continuing the run.
    */
   public static final int RES_V7 = 0;

   public static final int RES_W = 12;

   public static final int RES_W0 = 36;

   public static final int RES_W2 = 1;

   public static final int RES_W3 = 1;

   public static final int RES_W4 = 22;

   public static final int RES_W5 = 4;

   public static final int RES_W6 = 20;

   public static final int RES_W7 = 1;

   public static final int RES_X = 13;

   public static final int RES_X0 = 37;

   public static final int RES_X1 = 0;

   public static final int RES_X2 = 2;

   public static final int RES_X4 = 23;

   public static final int RES_X5 = 5;

   public static final int RES_X6 = 21;

   public static final int RES_X7 = 2;

   public static final int RES_Y = 14;

   /**
    * RES_Y0 is 39 while RES_X0 is 37. The uppercase names ending in 0 skip 38, which RES_o7 holds
    * instead, and continue with RES_Z0 = 40.
    */
   public static final int RES_Y0 = 39;

   public static final int RES_Y1 = 1;

   public static final int RES_Y2 = 3;

   public static final int RES_Y4 = 24;

   public static final int RES_Y5 = 6;

   public static final int RES_Y6 = 22;

   public static final int RES_Z = 15;

   public static final int RES_Z0 = 40;

   public static final int RES_Z1 = 2;

   public static final int RES_Z3 = 0;

   public static final int RES_Z4 = 25;

   public static final int RES_Z5 = 7;

   public static final int RES_Z6 = 23;

   /**
    * RES_a0 is 16, the same value as RES_C0. Lowercase and uppercase names with the same letter
    * and digit are not tied: RES_A0 is 14 but RES_a0 is 16.
    */
   public static final int RES_a0 = 16;

   public static final int RES_a1 = 41;

   public static final int RES_a3 = 1;

   public static final int RES_a4 = 1;

   public static final int RES_a5 = 26;

   public static final int RES_a6 = 8;

   /**
    * RES_a7 is 24, and the lowercase names ending in 7 go up by one per letter to RES_z7 = 49. For
    * example, RES_m7 is 24 + 12 = 36 because m is twelve letters after a.
    */
   public static final int RES_a7 = 24;

   public static final int RES_b0 = 17;

   public static final int RES_b3 = 2;

   public static final int RES_b4 = 2;

   public static final int RES_b5 = 27;

   public static final int RES_b6 = 9;

   public static final int RES_b7 = 25;

   public static final int RES_c0 = 18;

   public static final int RES_c3 = 3;

   public static final int RES_c5 = 30;

   public static final int RES_c7 = 26;

   public static final int RES_d0 = 19;

   public static final int RES_d3 = 4;

   public static final int RES_d4 = 0;

   public static final int RES_d5 = 31;

   public static final int RES_d7 = 27;

   public static final int RES_e0 = 20;

   public static final int RES_e1 = 0;

   public static final int RES_e3 = 6;

   public static final int RES_e4 = 1;

   public static final int RES_e5 = 32;

   public static final int RES_e7 = 28;

   public static final int RES_f0 = 21;

   public static final int RES_f1 = 1;

   public static final int RES_f3 = 7;

   public static final int RES_f4 = 2;

   public static final int RES_f5 = 33;

   public static final int RES_f7 = 29;

   /**
    * RES_g0 is 23 while RES_f0 is 21, so 22 is skipped among the lowercase names ending in 0.
    */
   public static final int RES_g0 = 23;

   public static final int RES_g3 = 8;

   public static final int RES_g5 = 34;

   public static final int RES_g7 = 30;

   public static final int RES_h1 = 0;

   public static final int RES_h3 = 9;

   public static final int RES_h7 = 31;

   public static final int RES_i1 = 1;

   public static final int RES_i4 = 0;

   public static final int RES_i7 = 32;

   public static final int RES_j1 = 2;

   public static final int RES_j3 = 0;

   public static final int RES_j4 = 1;

   public static final int RES_j7 = 33;

   /**
    * RES_k0 is 3, the same as RES_p0, even though it sits outside the n0 to z0 run below.
    */
   public static final int RES_k0 = 3;

   public static final int RES_k3 = 1;

   public static final int RES_k4 = 2;

   public static final int RES_k7 = 34;

   /**
    * The single-letter lowercase names RES_l through RES_t hold 0 through 8 in letter order.
    * RES_w, RES_x and RES_y start again at 0.
    */
   public static final int RES_l = 0;

   public static final int RES_l3 = 2;

   public static final int RES_l4 = 3;

   public static final int RES_l7 = 35;

   public static final int RES_m = 1;

   public static final int RES_m3 = 3;

   public static final int RES_m4 = 4;

   public static final int RES_m6 = 0;

   public static final int RES_m7 = 36;

   public static final int RES_n = 2;

   /**
    * RES_n0 is 0 and RES_o0 is 1, then RES_p0 jumps to 3, and the run continues one per letter to
    * RES_z0 = 13. RES_A0 = 14 then carries the count on into the uppercase letters.
    */
   public static final int RES_n0 = 0;

   public static final int RES_n3 = 4;

   public static final int RES_n5 = 0;

   public static final int RES_n6 = 1;

   public static final int RES_n7 = 37;

   public static final int RES_o = 3;

   public static final int RES_o0 = 1;

   public static final int RES_o3 = 5;

   public static final int RES_o6 = 2;

   public static final int RES_o7 = 38;

   public static final int RES_p = 4;

   public static final int RES_p0 = 3;

   public static final int RES_p3 = 6;

   public static final int RES_p6 = 3;

   public static final int RES_p7 = 39;

   public static final int RES_q = 5;

   public static final int RES_q0 = 4;

   public static final int RES_q3 = 7;

   public static final int RES_q6 = 4;

   public static final int RES_q7 = 40;

   public static final int RES_r = 6;

   public static final int RES_r0 = 5;

   public static final int RES_r3 = 8;

   public static final int RES_r6 = 5;

   public static final int RES_r7 = 41;

   public static final int RES_s = 7;

   public static final int RES_s0 = 6;

   public static final int RES_s3 = 9;

   public static final int RES_s5 = 0;

   public static final int RES_s6 = 6;

   public static final int RES_s7 = 42;

   public static final int RES_t = 8;

   public static final int RES_t0 = 7;

   public static final int RES_t2 = 0;

   public static final int RES_t6 = 7;

   public static final int RES_t7 = 43;

   /**
    * RES_u0 is 8, the same as RES_u6. Within the u row, the digit 0 and the digit 6 give equal
    * values here.
    */
   public static final int RES_u0 = 8;

   public static final int RES_u2 = 1;

   public static final int RES_u3 = 0;

   public static final int RES_u5 = 0;

   public static final int RES_u6 = 8;

   public static final int RES_u7 = 44;

   public static final int RES_v0 = 9;

   public static final int RES_v2 = 2;

   public static final int RES_v3 = 1;

   public static final int RES_v6 = 9;

   public static final int RES_v7 = 45;

   public static final int RES_w = 0;

   public static final int RES_w0 = 10;

   public static final int RES_w2 = 3;

   public static final int RES_w3 = 2;

   public static final int RES_w6 = 10;

   public static final int RES_w7 = 46;

   public static final int RES_x = 1;

   public static final int RES_x0 = 11;

   public static final int RES_x2 = 4;

   public static final int RES_x3 = 3;

   public static final int RES_x6 = 12;

   public static final int RES_x7 = 47;

   public static final int RES_y = 2;

   public static final int RES_y0 = 12;

   public static final int RES_y2 = 5;

   public static final int RES_y3 = 4;

   public static final int RES_y5 = 0;

   public static final int RES_y6 = 14;

   public static final int RES_y7 = 48;

   public static final int RES_z0 = 13;

   public static final int RES_z1 = 0;

   public static final int RES_z3 = 5;

   public static final int RES_z5 = 1;

   public static final int RES_z7 = 49;

   /**
    * final fixes only the reference in ATTRS_a, not its elements. All readers share this single
    * array, so a write such as ATTRS_a[0] = x would be seen by every other reader. The elements
    * are in ascending order. Inserting a value here shifts every later element one position up, so
    * any position used with this array would then point at a different value.
    */
   public static final int[] ATTRS_a = new int[]{2130968653, 2130968660, 2130968661, 2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968918, 2130968949, 2130968950, 2130968984, 2130969112, 2130969120, 2130969126, 2130969127, 2130969131, 2130969151, 2130969175, 2130969300, 2130969431, 2130969490, 2130969509, 2130969510, 2130969657, 2130969661, 2130969799, 2130969813};

   /**
    * ATTRS_b holds one element, so index 0 is its only valid position, and ATTRS_b[1] throws
    * ArrayIndexOutOfBoundsException.
    */
   public static final int[] ATTRS_b = new int[]{16842931};

   public static final int[] ATTRS_c = new int[]{16843071};

   /**
    * ATTRS_d has length 0, so any index throws ArrayIndexOutOfBoundsException and a for-each loop
    * over it runs zero times. ATTRS_z is also empty but is a separate object: ATTRS_d == ATTRS_z
    * is false, while Arrays.equals(ATTRS_d, ATTRS_z) is true.
    */
   public static final int[] ATTRS_d = new int[]{};

   /**
    * ATTRS_e repeats some of the values in ATTRS_a, for example 2130968653, 2130969112 and
    * 2130969813. The two arrays are independent objects, so editing one does not change the other.
    */
   public static final int[] ATTRS_e = new int[]{2130968653, 2130968660, 2130968804, 2130969112, 2130969661, 2130969813};

   public static final int[] ATTRS_f = new int[]{2130969017, 2130969157};

   /**
    * ATTRS_g has eight elements in ascending order, so valid indexes run from 0 to 7, with
    * 16842994 at index 0 and 2130969590 at index 7.
    */
   public static final int[] ATTRS_g = new int[]{16842994, 2130968717, 2130968720, 2130969289, 2130969290, 2130969426, 2130969582, 2130969590};

   /**
    * ATTRS_h has exactly the same six values, in the same order, as ATTRS_e6. Because they are
    * distinct instances, ATTRS_h == ATTRS_e6 is false but Arrays.equals returns true.
    */
   public static final int[] ATTRS_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

   /**
    * The last value of ATTRS_i, 16843161, is also the first value of ATTRS_j and the only value of
    * ATTRS_f6.
    */
   public static final int[] ATTRS_i = new int[]{16842960, 16843161};

   public static final int[] ATTRS_j = new int[]{16843161, 16843849, 16843850, 16843851};

   public static final int[] ATTRS_k = new int[]{16842964, 16843919, 16844096, 2130968984, 2130969018, 2130969278, 2130969279, 2130969280, 2130969647};

   public static final int[] ATTRS_u = new int[]{2130969638, 2130969639, 2130969643, 2130969644};

   public static final int[] ATTRS_v = new int[]{2130969274, 2130969275, 2130969276};

   /**
    * ATTRS_z is the second empty array. Reading its length gives 0, and it shares no identity with
    * ATTRS_d.
    */
   public static final int[] ATTRS_z = new int[]{};

   public static final int[] ATTRS_A = new int[]{16843033, 2130969613, 2130969796, 2130969797};

   public static final int[] ATTRS_B = new int[]{16843074, 2130969792, 2130969793, 2130969794};

   public static final int[] ATTRS_C = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};

   public static final int[] ATTRS_D = new int[]{16842804, 2130968647, 2130968648, 2130968649, 2130968650, 2130968651, 2130968962, 2130968963, 2130968964, 2130968966, 2130968968, 2130968969, 2130968970, 2130968971, 2130968988, 2130969052, 2130969088, 2130969097, 2130969202, 2130969282, 2130969711, 2130969766};

   /**
    * ATTRS_E is one of the longest arrays and ascends from 16842839 to 2130969883. Its two
    * smallest values come first, so each larger value sits after them by position.
    */
   public static final int[] ATTRS_E = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968616, 2130968620, 2130968621, 2130968622, 2130968623, 2130968645, 2130968690, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968722, 2130968723, 2130968750, 2130968761, 2130968817, 2130968818, 2130968819, 2130968821, 2130968822, 2130968823, 2130968824, 2130968847, 2130968849, 2130968860, 2130968889, 2130968940, 2130968945, 2130968946, 2130968952, 2130968957, 2130968975, 2130968976, 2130968980, 2130968981, 2130968983, 2130969126, 2130969145, 2130969285, 2130969286, 2130969287, 2130969288, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969460, 2130969461, 2130969462, 2130969489, 2130969491, 2130969517, 2130969519, 2130969520, 2130969521, 2130969548, 2130969553, 2130969555, 2130969556, 2130969601, 2130969602, 2130969673, 2130969734, 2130969736, 2130969737, 2130969738, 2130969740, 2130969741, 2130969742, 2130969743, 2130969754, 2130969755, 2130969816, 2130969817, 2130969819, 2130969820, 2130969859, 2130969874, 2130969875, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969882, 2130969883};

   public static final int[] ATTRS_F = new int[]{2130968654, 2130968664, 2130968665, 2130968667, 2130968668, 2130968669, 2130969128, 2130969129, 2130969356, 2130969439, 2130969857, 2130969858};

   public static final int[] ATTRS_G = new int[]{16843065, 2130969117, 2130969152, 2130969370, 2130969574, 2130969576, 2130969828, 2130969831, 2130969836};

   public static final int[] ATTRS_H = new int[]{2130968618, 2130968662, 2130968984, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969121, 2130969364, 2130969430, 2130969453, 2130969455, 2130969456, 2130969531};

   public static final int[] ATTRS_I = new int[]{16843072, 2130968864, 2130969169};

   public static final int[] ATTRS_J = new int[]{16843039, 16843040, 16843840, 2130968662, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968682, 2130968683, 2130968684, 2130968685, 2130969105, 2130969305, 2130969306, 2130969307, 2130969453, 2130969455, 2130969456, 2130969459, 2130969560, 2130969568, 2130969573};

   public static final int[] ATTRS_h0 = new int[]{2130968627};

   public static final int[] ATTRS_i0 = new int[]{2130969516, 2130969571};

   public static final int[] ATTRS_j0 = new int[]{16843071, 16843072, 2130968726, 2130968727, 2130968728, 2130968730, 2130968731, 2130968732, 2130968880, 2130968881, 2130968883, 2130968884, 2130968886};

   public static final int[] ATTRS_l0 = new int[]{16843016, 2130968747, 2130968748, 2130968749};

   public static final int[] ATTRS_m0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968753, 2130968754, 2130968758, 2130968759, 2130968762, 2130968763, 2130968764, 2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968777, 2130968778, 2130968779, 2130968781, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130969002, 2130969118, 2130969132, 2130969137, 2130969534, 2130969560, 2130969568, 2130969578, 2130969756, 2130969771};

   public static final int[] ATTRS_b1 = new int[]{2130968752, 2130968773, 2130968774, 2130968775, 2130969557, 2130969591, 2130969593};

   public static final int[] ATTRS_c1 = new int[]{2130969153, 2130969155, 2130969156};

   public static final int[] ATTRS_d1 = new int[]{2130968793, 2130968796};

   public static final int[] ATTRS_g1 = new int[]{2130968794, 2130969336, 2130969558};

   public static final int[] ATTRS_k1 = new int[]{2130968808, 2130968809, 2130968810, 2130968887, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969035, 2130969099, 2130969359, 2130969542, 2130969544, 2130969648, 2130969799, 2130969801, 2130969802, 2130969809, 2130969812, 2130969815};

   public static final int[] ATTRS_l1 = new int[]{2130969212, 2130969213};

   public static final int[] ATTRS_m1 = new int[]{16843173, 16843551, 16844359, 2130968628, 2130969198};

   public static final int[] ATTRS_n1 = new int[]{16843015, 2130968714, 2130968724, 2130968725};

   /**
    * ATTRS_o1 and ATTRS_r1 share long identical runs, but they are not the same list: right after
    * 16843072, ATTRS_r1 has 16843189 and 16843190 where ATTRS_o1 goes straight to 16843551.
    * Changes made to one are not reflected in the other.
    */
   public static final int[] ATTRS_o1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968632, 2130968635, 2130968671, 2130968672, 2130968673, 2130968745, 2130968869, 2130968870, 2130968961, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969108, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969272, 2130969277, 2130969420, 2130969421, 2130969468, 2130969476, 2130969482, 2130969511, 2130969512, 2130969513, 2130969839, 2130969841, 2130969843, 2130969864};

   /**
    * ATTRS_p1 also starts with 16842948, like ATTRS_o1 and ATTRS_r1, but it then takes different
    * values such as 16842965 through 16842969. A matching first element does not mean the rest of
    * the array matches.
    */
   public static final int[] ATTRS_p1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968671, 2130968672, 2130968673, 2130968745, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968866, 2130968869, 2130968870, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969108, 2130969206, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969272, 2130969273, 2130969277};

   public static final int[] ATTRS_q1 = new int[]{2130968872, 2130969481};

   public static final int[] ATTRS_r1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968632, 2130968635, 2130968671, 2130968672, 2130968673, 2130968745, 2130968865, 2130968869, 2130968870, 2130968938, 2130968961, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969108, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969256, 2130969257, 2130969258, 2130969259, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969272, 2130969277, 2130969420, 2130969421, 2130969468, 2130969476, 2130969482, 2130969513, 2130969841, 2130969843};

   public static final int[] ATTRS_s1 = new int[]{2130969197, 2130969646};

   public static final int[] ATTRS_t1 = new int[]{16842931, 2130969209, 2130969210, 2130969211, 2130969260, 2130969270, 2130969271};

   public static final int[] ATTRS_u1 = new int[]{2130968643, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968919, 2130968920, 2130968921, 2130969366};

   public static final int[] ATTRS_v1 = new int[]{2130968641, 2130968642, 2130968670, 2130968816, 2130968967, 2130969104, 2130969600, 2130969777};

   /**
    * ATTRS_w1 holds the single value 2130968984, which also appears inside ATTRS_a, ATTRS_k,
    * ATTRS_x1 and several others.
    */
   public static final int[] ATTRS_w1 = new int[]{2130968984};

   public static final int[] ATTRS_x1 = new int[]{2130968807, 2130968984, 2130969028, 2130969029, 2130969118, 2130969578, 2130969583};

   public static final int[] ATTRS_y1 = new int[]{2130968674, 2130968675};

   public static final int[] ATTRS_B1 = new int[]{16842766, 2130968662, 2130968663, 2130968689, 2130968984, 2130969002, 2130969043, 2130969044, 2130969118, 2130969130, 2130969358, 2130969507, 2130969534, 2130969560, 2130969568, 2130969578, 2130969852};

   /**
    * ATTRS_R1 holds only 2130968674, which is the first element of ATTRS_y1.
    */
   public static final int[] ATTRS_R1 = new int[]{2130968674};

   public static final int[] ATTRS_T1 = new int[]{2130969186, 2130969283};

   public static final int[] ATTRS_U1 = new int[]{2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095};

   public static final int[] ATTRS_V1 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969087, 2130969096, 2130969097, 2130969098, 2130969848};

   public static final int[] ATTRS_W1 = new int[]{16843017, 16843264, 2130969101};

   public static final int[] ATTRS_a2 = new int[]{16842755, 16842960, 16842961};

   /**
    * ATTRS_b2 equals ATTRS_a2 with the middle element 16842960 removed. So ATTRS_a2[1] is
    * 16842960, but ATTRS_b2[1] is 16842961.
    */
   public static final int[] ATTRS_b2 = new int[]{16842755, 16842961};

   public static final int[] ATTRS_c2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

   public static final int[] ATTRS_d2 = new int[]{16843173, 16844052};

   public static final int[] ATTRS_e2 = new int[]{2130968630, 2130968686, 2130968708, 2130968888, 2130968909, 2130969146, 2130969147, 2130969148, 2130969149, 2130969451, 2130969536, 2130969537, 2130969539, 2130969866};

   public static final int[] ATTRS_f2 = new int[]{2130969305, 2130969306, 2130969307, 2130969453, 2130969455, 2130969456, 2130969459};

   public static final int[] ATTRS_g2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968911, 2130969103, 2130969420, 2130969422, 2130969839, 2130969841, 2130969843};

   /**
    * ATTRS_h2 and ATTRS_j2 both have 21 elements and agree on indexes 0 through 15. From index 16
    * they differ: ATTRS_h2[16] is 2130969868 while ATTRS_j2[16] is 2130969867, and the tail of
    * each is shifted by one value relative to the other.
    */
   public static final int[] ATTRS_h2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968911, 2130969103, 2130969420, 2130969422, 2130969841, 2130969843, 2130969868, 2130969869, 2130969870, 2130969871, 2130969872};

   public static final int[] ATTRS_i2 = new int[]{2130968911, 2130968961, 2130969103, 2130969195, 2130969422, 2130969468, 2130969470, 2130969471, 2130969472, 2130969473, 2130969594, 2130969841};

   public static final int[] ATTRS_j2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968911, 2130969103, 2130969420, 2130969422, 2130969841, 2130969843, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871};

   public static final int[] ATTRS_k2 = new int[]{2130969103, 2130969422, 2130969423, 2130969424, 2130969441, 2130969443, 2130969444, 2130969845, 2130969846, 2130969847, 2130969861, 2130969862, 2130969863};

   public static final int[] ATTRS_l2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968671, 2130968672, 2130968673, 2130968745, 2130968869, 2130968870, 2130969108, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969272, 2130969277, 2130969357, 2130969361, 2130969369, 2130969373};

   public static final int[] ATTRS_m2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968950, 2130968955, 2130969362, 2130969577};

   public static final int[] ATTRS_n2 = new int[]{16842931, 16842996, 16842997, 16843137};

   public static final int[] ATTRS_o2 = new int[]{2130969150, 2130969154};

   /**
    * ATTRS_p2 has two elements, 16843436 at index 0 and 16843437 at index 1. Index 2 is already
    * out of bounds.
    */
   public static final int[] ATTRS_p2 = new int[]{16843436, 16843437};

   public static final int[] ATTRS_q2 = new int[]{2130968655, 2130968656, 2130968657, 2130968658};

   public static final int[] ATTRS_r2 = new int[]{2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313};

   public static final int[] ATTRS_s2 = new int[]{16843296, 16843916, 2130969586, 2130969587, 2130969588, 2130969589};

   public static final int[] ATTRS_z2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968662, 2130968663, 2130968897, 2130968984, 2130969131, 2130969133, 2130969134, 2130969135, 2130969138, 2130969139, 2130969534, 2130969560, 2130969568, 2130969649, 2130969650, 2130969814};

   public static final int[] ATTRS_U2 = new int[]{16842766, 2130968751, 2130969557, 2130969593};

   public static final int[] ATTRS_Z2 = new int[]{16843277, 2130968924, 2130968925, 2130968926, 2130968927, 2130969437, 2130969518, 2130969884, 2130969885, 2130969886};

   public static final int[] ATTRS_i3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969167, 2130969179, 2130969180, 2130969187, 2130969188, 2130969192};

   public static final int[] ATTRS_t3 = new int[]{16843237, 2130968729, 2130968753, 2130968755, 2130968756, 2130968757, 2130968758, 2130969534, 2130969560, 2130969568, 2130969640, 2130969649, 2130969650};

   public static final int[] ATTRS_E3 = new int[]{16843015, 2130968714, 2130968716, 2130968718, 2130968719, 2130968724, 2130968744, 2130968760, 2130969006, 2130969013, 2130969854};

   public static final int[] ATTRS_P3 = new int[]{2130969641, 2130969642};

   public static final int[] ATTRS_Q3 = new int[]{2130968951, 2130968953, 2130968954, 2130968956, 2130969203};

   /**
    * ATTRS_R3 holds 2130968724 and 2130969854. The second value is also the only element of
    * ATTRS_i6.
    */
   public static final int[] ATTRS_R3 = new int[]{2130968724, 2130969854};

   public static final int[] ATTRS_U3 = new int[]{2130969560, 2130969568};

   public static final int[] ATTRS_X3 = new int[]{2130969780, 2130969781, 2130969782, 2130969832, 2130969833, 2130969834};

   public static final int[] ATTRS_Y3 = new int[]{16843958, 16844159, 2130969282};

   public static final int[] ATTRS_c4 = new int[]{16842804, 16844159, 2130969282};

   public static final int[] ATTRS_g4 = new int[]{2130968795, 2130969196};

   public static final int[] ATTRS_h4 = new int[]{2130969301, 2130969303, 2130969430, 2130969658, 2130969800};

   public static final int[] ATTRS_n4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};

   public static final int[] ATTRS_o4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968629, 2130968873, 2130969138, 2130969139, 2130969440, 2130969575, 2130969822};

   /**
    * ATTRS_p4 starts with 16842926, the same value as the second element of ATTRS_E, but apart
    * from that the two arrays share no values.
    */
   public static final int[] ATTRS_p4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969506, 2130969651};

   public static final int[] ATTRS_q4 = new int[]{2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379};

   public static final int[] ATTRS_r4 = new int[]{2130968632, 2130968635, 2130968961, 2130969419, 2130969421, 2130969468, 2130969511, 2130969512, 2130969513, 2130969841};

   public static final int[] ATTRS_s4 = new int[]{2130969442, 2130969445};

   public static final int[] ATTRS_t4 = new int[]{2130968638, 2130968910, 2130969206, 2130969380, 2130969420, 2130969579};

   public static final int[] ATTRS_u4 = new int[]{2130968928, 2130969207};

   public static final int[] ATTRS_v4 = new int[]{2130969708, 2130969709, 2130969710};

   public static final int[] ATTRS_w4 = new int[]{16843093, 16843097, 16843173, 2130969304, 2130969560};

   public static final int[] ATTRS_x4 = new int[]{2130968662, 2130968984, 2130969165, 2130969166, 2130969171, 2130969172, 2130969176, 2130969177, 2130969178, 2130969190, 2130969191, 2130969192, 2130969201, 2130969363};

   public static final int[] ATTRS_y4 = new int[]{2130969111, 2130969174, 2130969365, 2130969453, 2130969459};

   public static final int[] ATTRS_z4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968692, 2130968953, 2130968954, 2130968973, 2130968984, 2130969111, 2130969166, 2130969168, 2130969170, 2130969171, 2130969172, 2130969173, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969189, 2130969192, 2130969193, 2130969363, 2130969560, 2130969568, 2130969652, 2130969653, 2130969654, 2130969655, 2130969823};

   public static final int[] ATTRS_h5 = new int[]{2130968792, 2130969706};

   public static final int[] ATTRS_i5 = new int[]{2130968644, 2130968958, 2130968959, 2130968960, 2130969281, 2130969353, 2130969360, 2130969425, 2130969435, 2130969447, 2130969535, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969824, 2130969825, 2130969826};

   public static final int[] ATTRS_j5 = new int[]{16843126, 16843465, 2130969450};

   /**
    * ATTRS_k5 holds one element, so only index 0 can be read without an exception.
    */
   public static final int[] ATTRS_k5 = new int[]{2130969637};

   public static final int[] ATTRS_l5 = new int[]{16842972, 16843551, 2130969248, 2130969420, 2130969864};

   public static final int[] ATTRS_m5 = new int[]{2130969336};

   public static final int[] ATTRS_o5 = new int[]{2130969371, 2130969856};

   public static final int[] ATTRS_p5 = new int[]{2130969452, 2130969458};

   public static final int[] ATTRS_q5 = new int[]{16842948, 16842987, 16842993, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969208, 2130969533, 2130969599, 2130969627};

   public static final int[] ATTRS_r5 = new int[]{2130969159};

   public static final int[] ATTRS_t5 = new int[]{2130968681};

   public static final int[] ATTRS_v5 = new int[]{16842804, 16843087, 16843088, 2130968929, 2130968932, 2130968984, 2130969100, 2130969119, 2130969430, 2130969649, 2130969650, 2130969798};

   public static final int[] ATTRS_w5 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968633, 2130968634, 2130968646, 2130968797, 2130968863, 2130968931, 2130969106, 2130969111, 2130969119, 2130969140, 2130969205, 2130969514, 2130969515, 2130969545, 2130969546, 2130969547, 2130969656, 2130969665, 2130969853, 2130969865};

   public static final int[] ATTRS_x5 = new int[]{2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902};

   public static final int[] ATTRS_I5 = new int[]{2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130969560, 2130969568, 2130969649, 2130969650};

   public static final int[] ATTRS_J5 = new int[]{16843039, 16843040, 16843840, 2130968662, 2130968676, 2130968891, 2130969560, 2130969568};

   /**
    * ATTRS_P5 ascends from 16842766 to 2130969835, and its first value also starts ATTRS_B1,
    * ATTRS_U2, ATTRS_n4 and ATTRS_B6.
    */
   public static final int[] ATTRS_P5 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969109, 2130969110, 2130969199, 2130969200, 2130969372, 2130969778, 2130969779, 2130969783, 2130969784, 2130969785, 2130969789, 2130969790, 2130969791, 2130969795, 2130969828, 2130969829, 2130969830, 2130969835};

   public static final int[] ATTRS_Q5 = new int[]{2130969596, 2130969597, 2130969598};

   public static final int[] ATTRS_R5 = new int[]{16843039, 2130968613, 2130968636, 2130968659, 2130968662, 2130968663, 2130968984, 2130969354, 2130969560, 2130969568};

   public static final int[] ATTRS_c6 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969490};

   public static final int[] ATTRS_d6 = new int[]{16842960, 2130968871};

   /**
    * ATTRS_e6 has the same contents as ATTRS_h but is a separate instance. A write to one leaves
    * the other unchanged.
    */
   public static final int[] ATTRS_e6 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

   public static final int[] ATTRS_f6 = new int[]{16843161};

   public static final int[] ATTRS_g6 = new int[]{2130968933};

   public static final int[] ATTRS_h6 = new int[]{16843044, 16843045, 16843074, 2130969581, 2130969607, 2130969669, 2130969670, 2130969674, 2130969786, 2130969787, 2130969788, 2130969827, 2130969837, 2130969838};

   public static final int[] ATTRS_i6 = new int[]{2130969854};

   public static final int[] ATTRS_j6 = new int[]{16842754, 16842994, 16843087};

   public static final int[] ATTRS_k6 = new int[]{2130969677, 2130969678, 2130969679, 2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969700, 2130969701, 2130969703, 2130969704, 2130969705};

   public static final int[] ATTRS_l6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969088, 2130969097, 2130969711, 2130969766};

   public static final int[] ATTRS_z6 = new int[]{2130969761};

   /**
    * ATTRS_B6 is a long array whose larger values mostly come in consecutive runs, for example
    * 2130968697 through 2130968707. Dropping an entry from the middle of such a run shifts the
    * position of every later element.
    */
   public static final int[] ATTRS_B6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969014, 2130969015, 2130969019, 2130969113, 2130969114, 2130969115, 2130969116, 2130969122, 2130969123, 2130969124, 2130969125, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969478, 2130969479, 2130969480, 2130969503, 2130969504, 2130969505, 2130969560, 2130969568, 2130969630, 2130969631, 2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969662, 2130969663, 2130969664};

   public static final int[] ATTRS_U7 = new int[]{16842804, 2130969000, 2130969001};

   public static final int[] ATTRS_Y7 = new int[]{16842927, 16843072, 2130968715, 2130968805, 2130968806, 2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130969300, 2130969302, 2130969355, 2130969363, 2130969428, 2130969429, 2130969490, 2130969657, 2130969659, 2130969660, 2130969799, 2130969803, 2130969804, 2130969805, 2130969806, 2130969807, 2130969808, 2130969810, 2130969811};

   /**
    * ATTRS_Z7 has eight elements, so its valid indexes are 0 to 7. Its last value, 2130968662,
    * also occurs in ATTRS_H, ATTRS_J and ATTRS_x4.
    */
   public static final int[] ATTRS_Z7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968662};

   /**
    * ATTRS_a8 holds the values at indexes 1 through 11 of ATTRS_g2, followed by 2130969839, which
    * ATTRS_g2 also contains later on.
    */
   public static final int[] ATTRS_a8 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969839};

   public static final int[] ATTRS_b8 = new int[]{16842960, 2130968652, 2130968867, 2130968868, 2130968978, 2130969207, 2130969417, 2130969468, 2130969628, 2130969840, 2130969842};

   public static final int[] ATTRS_c8 = new int[]{2130968871, 2130969527, 2130969528, 2130969529, 2130969530};

   public static final int[] ATTRS_d8 = new int[]{16842752, 16842970, 2130969454, 2130969457, 2130969776};

   public static final int[] ATTRS_e8 = new int[]{16842964, 2130968662, 2130968663};

   /**
    * ATTRS_f8 holds only 16842948. That value is also the first element of ATTRS_o1, ATTRS_p1,
    * ATTRS_r1, ATTRS_l2 and ATTRS_q5.
    */
   public static final int[] ATTRS_f8 = new int[]{16842948};

   /**
    * ATTRS_g8 is the last array created when the class is initialized. Because static initializers
    * run in textual order, every array above already exists by the time this one is assigned.
    */
   public static final int[] ATTRS_g8 = new int[]{16842960, 16842994, 16842995};

}
