package com.quadania.mobileappsdk.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls static methods of a class known by name only, so that the class may be left out of a
 * build.
 */
public class ReflectUtils {
    private final Class<?> type;

    private ReflectUtils(Class<?> type) {
        this.type = type;
    }

    public static ReflectUtils reflect(String className) throws ClassNotFoundException {
        return new ReflectUtils(Class.forName(className));
    }

    /**
     * Invokes the static method of that name whose parameters take the arguments; a null argument
     * fits any parameter of an object type.
     */
    public Object method(String name, Object... args) throws ReflectiveOperationException {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                    && takes(method.getParameterTypes(), args)) {
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static boolean takes(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null ? types[i].isPrimitive() : !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
