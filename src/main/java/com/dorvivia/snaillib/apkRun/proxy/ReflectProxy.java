package com.dorvivia.snaillib.apkRun.proxy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射包装的基类：按类名创建目标对象，沿类继承链读写字段、调用非公开方法
 */
public class ReflectProxy {

    protected Object target;
    private ClassLoader loader;
    private String className;

    public ReflectProxy(Object target) {
        this.target = target;
        this.className = target.getClass().getName();
    }

    public ReflectProxy(ClassLoader loader) {
        this.loader = loader;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void instantiate() {
        try {
            target = loader.loadClass(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + className, e);
        }
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(name);
    }

    public Object getField(String name) {
        try {
            return findField(name).get(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void setField(String name, Object value) {
        try {
            findField(name).set(target, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean getBooleanField(String name) {
        return (Boolean) getField(name);
    }

    public Object invoke(String name, Class<?>[] types, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            Method m;
            try {
                m = c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                continue;
            }
            m.setAccessible(true);
            try {
                return m.invoke(target, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException(new NoSuchMethodException(name));
    }
}
