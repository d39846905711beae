package component;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Provider;

import dagger.Lazy;
import dagger.Provides;
import dagger.internal.DoubleCheck;

/**
 * One scope of the object graph (app, account, screen or activity). The generated components are
 * lost, so this does their work at run time: it builds each type from the modules' {@code @Provides}
 * methods, the instances a scope is given, or the class's {@code @Inject} constructor, and fills
 * {@code @Inject} members. An object is built once, in the widest scope that holds everything it
 * needs, and shared below it. Interfaces get their class from {@link Implementations}.
 */
public class Graph extends ComponentFields {
    public final Graph parentGraph;
    private final int level;
    private final Map<Type, Method> provides = new HashMap<>();
    private final Map<Class<?>, Method> providesByClass = new HashMap<>();
    private final Map<Method, Object> moduleOf = new HashMap<>();
    private final Map<Type, Object> instances = new ConcurrentHashMap<>();
    private final Map<Type, Integer> levels = new ConcurrentHashMap<>();
    /** The types being measured on this thread, by depth (a cycle guard: another thread's measuring is not a cycle). */
    private final ThreadLocal<Map<Type, Integer>> measuring = ThreadLocal.withInitial(HashMap::new);
    /** The depth of the outermost type a cycle met on this thread closes on (MAX_VALUE: none open). */
    private final ThreadLocal<int[]> openCycle = ThreadLocal.withInitial(() -> new int[] {Integer.MAX_VALUE});

    protected Graph(Graph parentGraph, Object... modules) {
        this.parentGraph = parentGraph;
        this.level = parentGraph == null ? 0 : parentGraph.level + 1;
        for (Object module : modules) {
            if (module == null) continue;
            for (Method method : module.getClass().getMethods()) {
                if (!method.isAnnotationPresent(Provides.class)) continue;
                provides.put(method.getGenericReturnType(), method);
                providesByClass.putIfAbsent(method.getReturnType(), method);
                moduleOf.put(method, module);
            }
        }
        instances.put(getClass(), this);
        for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) continue;
                if (field.getType() != Provider.class && field.getType() != Lazy.class) continue;
                try {
                    field.setAccessible(true);
                    if (field.get(this) == null) field.set(this, get(field.getGenericType()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Gives this scope an instance of the type, as a builder's bound instance did. */
    protected final void bindInstance(Class<?> type, Object instance) {
        instances.put(type, instance);
    }

    public final <T> Provider<T> provider(Class<T> type) {
        return providerOf(type);
    }

    @SuppressWarnings("unchecked")
    private <T> Provider<T> providerOf(Type type) {
        return () -> (T) get(type);
    }

    /** Provider and Lazy wrap the type they name; any other type is built or shared as above. */
    public final Object get(Type type) {
        Class<?> raw = rawClass(type);
        if (raw == Provider.class) return providerOf(argument(type));
        if (raw == Lazy.class) return DoubleCheck.lazy(providerOf(argument(type)));
        Graph owner = this;
        for (int i = levelOf(type); owner.level > i; ) owner = owner.parentGraph;
        return owner.instance(type);
    }

    /** Fills the target's {@code @Inject} fields and methods, the superclass's first. */
    public void inject(Object target) {
        ArrayDeque<Class<?>> classes = new ArrayDeque<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) classes.push(c);
        try {
            for (Class<?> c : classes) {
                for (Field field : c.getDeclaredFields()) {
                    if (!field.isAnnotationPresent(Inject.class) || Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    field.set(target, get(field.getGenericType()));
                }
                for (Method method : c.getDeclaredMethods()) {
                    if (!method.isAnnotationPresent(Inject.class) || Modifier.isStatic(method.getModifiers())) continue;
                    method.setAccessible(true);
                    method.invoke(target, arguments(method.getGenericParameterTypes()));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inject " + target.getClass().getName(), e);
        }
    }

    private synchronized Object instance(Type type) {
        Object instance = instances.get(type);
        if (instance != null) return instance;
        try {
            Method method = binding(type);
            Class<?> raw = rawClass(type);
            Class<?> implementation = Implementations.of(raw);
            if (method != null) {
                instance = method.invoke(moduleOfBinding(method), arguments(method.getGenericParameterTypes()));
            } else if (implementation != null) {
                instance = get(implementation);
            } else {
                Constructor<?> constructor = constructor(raw);
                constructor.setAccessible(true);
                instance = constructor.newInstance(arguments(constructor.getGenericParameterTypes()));
                inject(instance);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getTypeName(), e);
        }
        if (instance != null) instances.put(type, instance);
        return instance;
    }

    private Object[] arguments(Type[] types) {
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) args[i] = get(types[i]);
        return args;
    }

    /** The scope (0 = app) from which every dependency of the type can be had. */
    private int levelOf(Type type) {
        Integer known = levels.get(type);
        if (known != null) return known;
        Map<Type, Integer> stack = measuring.get();
        int[] open = openCycle.get();
        Integer at = stack.get(type);
        if (at != null) {
            open[0] = Math.min(open[0], at);
            return 0;
        }
        int depth = stack.size();
        stack.put(type, depth);
        try {
            int result = measure(type);
            // Inside a cycle that closes on a type further out, the cycle's 0 stands for that type's level: not kept.
            if (open[0] >= depth) {
                levels.put(type, result);
                open[0] = Integer.MAX_VALUE;
            }
            return result;
        } finally {
            stack.remove(type);
            if (stack.isEmpty()) open[0] = Integer.MAX_VALUE;
        }
    }

    private int measure(Type type) {
        Class<?> raw = rawClass(type);
        if (raw == Provider.class || raw == Lazy.class) return levelOf(argument(type));
        for (Graph g = this; g != null; g = g.parentGraph) {
            if (g.instances.containsKey(type)) return g.level;
            Method method = g.ownBinding(type);
            if (method != null) return Math.max(g.level, maxLevel(method.getGenericParameterTypes()));
        }
        Class<?> implementation = Implementations.of(raw);
        if (implementation != null) return levelOf(implementation);
        Constructor<?> constructor = constructor(raw);
        int result = maxLevel(constructor.getGenericParameterTypes());
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Inject.class)) result = Math.max(result, levelOf(field.getGenericType()));
            }
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Inject.class)) result = Math.max(result, maxLevel(method.getGenericParameterTypes()));
            }
        }
        return result;
    }

    private int maxLevel(Type[] types) {
        int result = 0;
        for (Type t : types) result = Math.max(result, levelOf(t));
        return result;
    }

    private Method binding(Type type) {
        for (Graph g = this; g != null; g = g.parentGraph) {
            Method method = g.ownBinding(type);
            if (method != null) return method;
        }
        return null;
    }

    private Object moduleOfBinding(Method method) {
        for (Graph g = this; g != null; g = g.parentGraph) {
            if (g.moduleOf.containsKey(method)) return g.moduleOf.get(method);
        }
        throw new IllegalStateException(method.toString());
    }

    private Method ownBinding(Type type) {
        Method method = provides.get(type);
        return method != null ? method : providesByClass.get(rawClass(type));
    }

    private static Constructor<?> constructor(Class<?> type) {
        Constructor<?> plain = null;
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (constructor.isAnnotationPresent(Inject.class)) return constructor;
            if (constructor.getParameterCount() == 0) plain = constructor;
        }
        // A value type (String, a collection...) comes only from a module; built empty it would be wrong.
        if (plain == null || type.isInterface() || Modifier.isAbstract(type.getModifiers()) || type.getName().startsWith("java.")) {
            throw new IllegalStateException("no binding for " + type.getName());
        }
        return plain;
    }

    private static Type argument(Type type) {
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        return arg instanceof WildcardType ? ((WildcardType) arg).getUpperBounds()[0] : arg;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        if (type instanceof WildcardType) return rawClass(((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof GenericArrayType) return Object[].class;
        return Object.class;
    }
}
