// Stand-in for Firebase Realtime Database: an in-process tree; the real service can't be had here.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Key checks, key order, and the conversions between Java values and the tree. */
final class Values {

    /** Keys that are 32-bit integers first, in numeric order; then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a);
        Integer y = intKey(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private Values() {
    }

    @SuppressWarnings("unchecked")
    static <T> T cast(Object o) {
        return (T) o;
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) {
            return null;
        }
        long n = Long.parseLong(key);
        return n == (int) n ? (int) n : null;
    }

    /** Drops empty segments (leading, trailing or double slashes) and throws on a bad key. */
    static String normalizePath(String path) {
        StringBuilder out = new StringBuilder();
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (!validKey(key)) {
                throw new DatabaseException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            out.append(out.length() == 0 ? "" : "/").append(key);
        }
        return out.toString();
    }

    private static boolean validKey(String key) {
        for (char c : key.toCharArray()) {
            if (".#$[]/".indexOf(c) >= 0 || c < 32 || c == 127) {
                return false;
            }
        }
        return !key.isEmpty();
    }

    /** A Java value as a tree: null, String, Long, Double, Boolean or a non-empty TreeMap. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            if (value instanceof Double || value instanceof Float) {
                double d = ((Number) value).doubleValue();
                return d == Math.rint(d) && Math.abs(d) <= 9007199254740992.0 ? (Object) (long) d : (Object) d;
            }
            return ((Number) value).longValue();
        }
        if (value instanceof List) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Object item : (List<?>) value) {
                map.put(String.valueOf(map.size()), item);
            }
            return toTree(map);
        }
        if (!(value instanceof Map)) {
            // An enum is taken apart by its getters here like any other bean, whereas Firebase
            // writes an enum as its name.
            return toTree(beanToMap(value));
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            if (!(e.getKey() instanceof String) || !validKey((String) e.getKey())) {
                throw new DatabaseException("Invalid key: " + e.getKey()
                        + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
            }
            Object child = toTree(e.getValue());
            if (child != null) {
                node.put((String) e.getKey(), child);
            }
        }
        return node.isEmpty() ? null : node;
    }

    /** The public getters (getX, isX) and public fields of a bean, by property name. */
    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new HashMap<>();
        try {
            for (Method m : bean.getClass().getMethods()) {
                String name = m.getName();
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
                        || m.getDeclaringClass() == Object.class) {
                    continue;
                }
                String property = null;
                if (name.startsWith("get") && name.length() > 3) {
                    property = name.substring(3);
                } else if (name.startsWith("is") && name.length() > 2
                        && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                    property = name.substring(2);
                }
                if (property != null) {
                    m.setAccessible(true);
                    map.put(Character.toLowerCase(property.charAt(0)) + property.substring(1), m.invoke(bean));
                }
            }
            for (Field f : bean.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !map.containsKey(f.getName())) {
                    map.put(f.getName(), f.get(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize " + bean.getClass().getName() + ": " + e);
        }
        if (map.isEmpty()) {
            throw new DatabaseException("No properties to serialize found on class " + bean.getClass().getName());
        }
        return map;
    }

    /** A tree as Firebase gives it back: the leaf itself, or a HashMap of the children. */
    static Object toPlain(Object node) {
        // Firebase's getValue gives back a List for a node whose keys are array-like integers;
        // this stub always gives a HashMap, so a List written through toTree comes back as a map
        // keyed "0", "1" and so on.
        if (!(node instanceof Map)) {
            return node;
        }
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> e : Values.<Map<String, Object>>cast(node).entrySet()) {
            map.put(e.getKey(), toPlain(e.getValue()));
        }
        return map;
    }

    /** A tree as the given type: numbers, String, Boolean, Map, or a bean filled by setters or fields. */
    static Object convert(Object node, Type type) {
        Class<?> c = type instanceof Class ? (Class<?>) type : type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (node == null || c == Object.class) {
            return toPlain(node);
        }
        // Numbers and booleans become their text here, while Firebase throws when a non-string
        // value is read as a String.
        if (c == String.class && !(node instanceof Map)) {
            return String.valueOf(node);
        }
        if ((c == Boolean.class || c == boolean.class) && node instanceof Boolean) {
            return node;
        }
        if (node instanceof Number) {
            Number n = (Number) node;
            // A Long outside the int range wraps silently through intValue here; Firebase throws
            // on a value out of 32-bit range.
            if (c == Integer.class || c == int.class) {
                return n.intValue();
            } else if (c == Long.class || c == long.class) {
                return n.longValue();
            } else if (c == Double.class || c == double.class) {
                return n.doubleValue();
            } else if (c == Float.class || c == float.class) {
                return n.floatValue();
            } else if (c == Number.class) {
                return n;
            }
        }
        // List and other collection types are interfaces, so they fail here, while Firebase can
        // read a node into a List.
        boolean mapOrBean = Map.class.isAssignableFrom(c) || !(c.isPrimitive() || c.isInterface()
                || c == String.class || c == Boolean.class || Number.class.isAssignableFrom(c));
        if (!(node instanceof Map) || !mapOrBean) {
            throw new DatabaseException("Failed to convert value of type " + node.getClass().getName()
                    + " to type " + c.getName());
        }
        Map<String, Object> children = cast(node);
        if (Map.class.isAssignableFrom(c)) {
            Type valueType = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : children.entrySet()) {
                map.put(e.getKey(), convert(e.getValue(), valueType));
            }
            return map;
        }
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<String, Object> e : children.entrySet()) {
                String key = e.getKey();
                Method setter = setter(c, "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
                // A key with neither a setter nor a public field is dropped without a word, where
                // Firebase's Android client logs a warning for it.
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                for (Field f : c.getFields()) {
                    if (f.getName().equals(key) && !Modifier.isStatic(f.getModifiers())) {
                        f.set(bean, convert(e.getValue(), f.getGenericType()));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize to " + c.getName() + ": " + e);
        }
    }

    private static Method setter(Class<?> c, String name) {
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) {
                return m;
            }
        }
        return null;
    }
}
