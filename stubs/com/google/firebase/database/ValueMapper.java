// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which no
// package registry serves: maps values to tree nodes and back as the database does. An object
// becomes a node whose children are its public fields and the public getters (getX/isX) its class
// and superclasses declare; reading one back fills its public fields and setters. Numbers are kept
// as Long/Double; lists become children keyed "0", "1", ...
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

final class ValueMapper {

    private ValueMapper() {
    }

    static Object toNode(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Long || o instanceof Double) {
            return o;
        }
        if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        if (o instanceof Float) {
            return ((Float) o).doubleValue();
        }
        if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        }
        TreeMap<String, Object> children = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // A non-String key throws ClassCastException here, where Firebase throws a
                // DatabaseException.
                putChild(children, (String) e.getKey(), e.getValue());
            }
        } else if (o instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) o) {
                putChild(children, String.valueOf(i++), item);
            }
        } else {
            try {
                // An array has no public fields or getters, so it maps to null and the write
                // removes the node; Firebase throws a DatabaseException for arrays.
                for (Field f : o.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                        putChild(children, f.getName(), f.get(o));
                    }
                }
                for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Method m : c.getDeclaredMethods()) {
                        String property = getterProperty(m);
                        if (property != null && !children.containsKey(property)) {
                            putChild(children, property, m.invoke(o));
                        }
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Failed to serialize " + o.getClass().getName(), e);
            }
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(TreeMap<String, Object> children, String key, Object value) {
        Object node = toNode(value);
        if (node != null) {
            children.put(key, node);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T fromNode(Object node, Class<T> type) {
        if (node == null) {
            return null;
        }
        // Children written from a list come back here as a map keyed "0", "1", ...; Firebase
        // returns such array-like nodes as a List.
        if (type == Object.class || type.isInstance(node)) {
            return (T) node;
        }
        if (node instanceof Number) {
            Number n = (Number) node;
            // intValue() wraps a Long outside the 32-bit range; Firebase throws a
            // DatabaseException instead.
            if (type == Integer.class || type == int.class) return (T) Integer.valueOf(n.intValue());
            if (type == Long.class || type == long.class) return (T) Long.valueOf(n.longValue());
            if (type == Double.class || type == double.class) return (T) Double.valueOf(n.doubleValue());
            if (type == Float.class || type == float.class) return (T) Float.valueOf(n.floatValue());
        }
        if (node instanceof Boolean && type == boolean.class) {
            return (T) node;
        }
        // An enum type lands here and throws, unlike Firebase, which reads the stored name back
        // into the constant.
        if (!(node instanceof Map) || type.isPrimitive() || type == String.class || type == Boolean.class
                || Number.class.isAssignableFrom(type)) {
            throw new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to " + type.getName());
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                String property = e.getKey();
                Method setter = setter(type, property);
                if (setter != null) {
                    setter.invoke(object, fromNode(e.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                Field field = null;
                try {
                    field = type.getField(property);
                } catch (NoSuchFieldException ignored) {
                }
                if (field == null || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    Log.w("ClassMapper", "No setter/field for " + property + " found on class " + type.getName());
                    continue;
                }
                field.set(object, fromNode(e.getValue(), field.getType()));
            }
            return object;
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.", e);
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to deserialize to " + type.getName(), e);
        }
    }

    private static String getterProperty(Method m) {
        if (!Modifier.isPublic(m.getModifiers()) || Modifier.isStatic(m.getModifiers())
                || m.isBridge() || m.getParameterTypes().length != 0) {
            return null;
        }
        String name = m.getName();
        if (name.startsWith("get") && name.length() > 3 && m.getReturnType() != void.class) {
            return Character.toLowerCase(name.charAt(3)) + name.substring(4);
        }
        if (name.startsWith("is") && name.length() > 2 && m.getReturnType() == boolean.class) {
            return Character.toLowerCase(name.charAt(2)) + name.substring(3);
        }
        return null;
    }

    private static Method setter(Class<?> type, String property) {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())) {
                return m;
            }
        }
        return null;
    }
}
