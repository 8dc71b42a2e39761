/*
 * Only public methods, declared or inherited, are found, since Class.getMethod is used; invoke
 * turns every exception into null, so a failed call, a void method and a null return look the
 * same.
 */
package reflection;

import java.lang.reflect.Method;

/** Looks up and calls methods by name; a failed lookup or call gives null. */
public class ReflectionUtils {
    public static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            return type.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static Method findInstanceMethod(Object target, String name, Class<?>... parameterTypes) {
        // A null target gives null.
        return target == null ? null : findMethod(target.getClass(), name, parameterTypes);
    }

    public static Object invoke(Object target, Method method, Object... args) {
        if (method == null)
            return null;
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
