package i6;

import java.io.File;

import l6.k_2;

abstract class f_2 extends e_2 {
    public static String a(File file) {
        // The receiver is checked before it is used. Only the file's name is read, not its
        // directory path.
        k_2.e(file, "<this>");
        String name = file.getName();
        k_2.d(name, "name");
        return s6.f_2.U(name, '.', "");
    }
}
