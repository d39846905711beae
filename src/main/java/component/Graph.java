package component;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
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
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Qualifier;

import dagger.Lazy;
import dagger.Provides;
import dagger.internal.DoubleCheck;

/**
 * One scope of the object graph (app, account, screen or activity). The generated components are
 * lost, so this does their work at run time: it builds each type from the modules' {@code @Provides}
 * methods, the instances a scope is given, or the class's {@code @Inject} constructor, and fills
 * {@code @Inject} members. An object is built once, in the widest scope that holds everything it
 * needs, and shared below it; but a screen's presenter or view model is the screen's own (see
 * {@link #ownedByScreen}). Interfaces get their class from {@link Implementations}. A qualified
 * ({@code @Named}) {@code @Provides} method feeds only the parameters that carry its qualifier.
 */
public class Graph extends ComponentFields {
    public final Graph parentGraph;
    /** The levels: 0 the app, 1 the account, 2 a screen (kept across configuration changes), 3 its activity. */
    private static final int SCREEN = 2;
    private final int level;
    private final Map<Type, Method> provides = new HashMap<>();
    private final Map<Class<?>, Method> providesByClass = new HashMap<>();
    private final Map<Method, Object> moduleOf = new HashMap<>();
    private final Map<Type, Object> instances = new ConcurrentHashMap<>();
    private final Map<Type, Integer> levels = new ConcurrentHashMap<>();
    /** The types being measured on this thread (a cycle guard: another thread's measuring is not a cycle). */
    private final ThreadLocal<Set<Type>> measuring = ThreadLocal.withInitial(HashSet::new);
    /** The types being measured whose measuring a cycle reached (their level was taken as 0 meanwhile). */
    private final ThreadLocal<Set<Type>> cut = ThreadLocal.withInitial(HashSet::new);

    protected Graph(Graph parentGraph, Object... modules) {
        this.parentGraph = parentGraph;
        this.level = parentGraph == null ? 0 : parentGraph.level + 1;
        for (Object module : modules) {
            if (module == null) continue;
            for (Method method : module.getClass().getMethods()) {
                if (!method.isAnnotationPresent(Provides.class)) continue;
                Type key = key(method.getGenericReturnType(), method.getAnnotations());
                provides.put(key, method);
                if (!(key instanceof Qualified)) providesByClass.putIfAbsent(method.getReturnType(), method);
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

    /**
     * A presenter or view model (the type asked for, its class or a type the class extends is so named): the app's graph
     * makes one for each screen, and shares only stores, repositories and services. Asked for in a
     * screen, it is built in that screen's scope, with the presenters it takes and what takes them. Not those the app runs
     * without a screen: the selected vehicle (it follows the app's foreground), the vehicle roles (a
     * repository) and the tracked trip (the tracking service's).
     */
    private static boolean ownedByScreen(Class<?> type) {
        Class<?> implementation = Implementations.of(type);
        Class<?> c = implementation != null ? implementation : type;
        if (app.stats.BackgroundObserver.class.isAssignableFrom(c) || app.user.identity.BaseRepository.class.isAssignableFrom(c)
                || c == app.tracking.LocationServicePresenter.class) return false;
        return presentation(type) || presentation(c);
    }

    private static boolean presentation(Class<?> c) {
        if (c == null) return false;
        if (c.getSimpleName().contains("Presenter") || c.getSimpleName().contains("ViewModel")) return true;
        for (Class<?> i : c.getInterfaces()) if (presentation(i)) return true;
        return presentation(c.getSuperclass());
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
                    field.set(target, get(key(field.getGenericType(), field.getAnnotations())));
                }
                for (Method method : c.getDeclaredMethods()) {
                    if (!method.isAnnotationPresent(Inject.class) || Modifier.isStatic(method.getModifiers())) continue;
                    method.setAccessible(true);
                    method.invoke(target, arguments(keys(method)));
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
                instance = method.invoke(moduleOfBinding(method), arguments(keys(method)));
            } else if (implementation != null) {
                instance = get(implementation);
            } else {
                Constructor<?> constructor = constructor(raw);
                constructor.setAccessible(true);
                instance = constructor.newInstance(arguments(keys(constructor)));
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
        if (!measuring.get().add(type)) {
            cut.get().add(type);
            return 0;
        }
        try {
            int result = measure(type);
            // Measured in a screen, a screen's own object is of the screen, and so is all that takes it.
            if (level >= SCREEN && ownedByScreen(rawClass(type))) result = Math.max(result, SCREEN);
            cut.get().remove(type);
            // Measured across a cycle that a type still being measured closes, the level may be too low: not kept.
            if (cut.get().isEmpty()) levels.put(type, result);
            return result;
        } finally {
            measuring.get().remove(type);
            cut.get().remove(type);
        }
    }

    private int measure(Type type) {
        Class<?> raw = rawClass(type);
        if (raw == Provider.class || raw == Lazy.class) return levelOf(argument(type));
        for (Graph g = this; g != null; g = g.parentGraph) {
            if (g.instances.containsKey(type)) return g.level;
            Method method = g.ownBinding(type);
            if (method != null) return Math.max(g.level, maxLevel(keys(method)));
        }
        Class<?> implementation = Implementations.of(raw);
        if (implementation != null) return levelOf(implementation);
        Constructor<?> constructor = constructor(raw);
        int result = maxLevel(keys(constructor));
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Inject.class)) result = Math.max(result, levelOf(key(field.getGenericType(), field.getAnnotations())));
            }
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Inject.class)) result = Math.max(result, maxLevel(keys(method)));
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
        return method != null || type instanceof Qualified ? method : providesByClass.get(rawClass(type));
    }

    /** The parameters' types, each under its qualifier if it has one. */
    private static Type[] keys(Executable executable) {
        Type[] types = executable.getGenericParameterTypes();
        Annotation[][] annotations = executable.getParameterAnnotations();
        if (annotations.length != types.length) return types;
        Type[] keys = new Type[types.length];
        for (int i = 0; i < types.length; i++) keys[i] = key(types[i], annotations[i]);
        return keys;
    }

    private static Type key(Type type, Annotation[] annotations) {
        for (Annotation a : annotations) if (a.annotationType().isAnnotationPresent(Qualifier.class)) return new Qualified(a, type);
        return type;
    }

    /** A type under a qualifier, as Dagger keys a qualified binding. */
    private static final class Qualified implements Type {
        final Annotation qualifier;
        final Type type;

        Qualified(Annotation qualifier, Type type) {
            this.qualifier = qualifier;
            this.type = type;
        }

        @Override public boolean equals(Object o) {
            return o instanceof Qualified && ((Qualified) o).qualifier.equals(qualifier) && ((Qualified) o).type.equals(type);
        }

        @Override public int hashCode() {
            return Objects.hash(qualifier, type);
        }

        @Override public String getTypeName() {
            return qualifier + " " + type.getTypeName();
        }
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
        if (type instanceof Qualified) return new Qualified(((Qualified) type).qualifier, argument(((Qualified) type).type));
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        return arg instanceof WildcardType ? ((WildcardType) arg).getUpperBounds()[0] : arg;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof Qualified) return rawClass(((Qualified) type).type);
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        if (type instanceof WildcardType) return rawClass(((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof GenericArrayType) return Object[].class;
        return Object.class;
    }
}
