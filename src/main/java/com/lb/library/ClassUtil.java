package com.lb.library;

public class ClassUtil {

    /** True when the named class loads and is base or a subclass of it. */
    public static boolean isSubclassOf(String className, Class<?> base) {
        try {
            return base.isAssignableFrom(Class.forName(className, false, base.getClassLoader()));
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
