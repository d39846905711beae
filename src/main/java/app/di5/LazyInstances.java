/*
 * Creates three shared reactive schedulers, each by handing plugins.CallableSchedulers.create a
 * Callable whose call returns a singleton held in a nested class. Static initializers run in
 * textual order: the first static block, then PRIMARY, SECONDARY and TERTIARY, then the second
 * block, which passes a fourth Callable to create. Each singleton is built when its holder class
 * is first initialized, for example on the first call that reads its INSTANCE.
 */
package app.di5;

import executors.BillEditPresenter;
import executors.CalculatedStatsProvider;
import executors.DoubleMapper;
import executors.ListHolder;

import java.util.concurrent.Callable;

public final class LazyInstances {
    static {
        // Read only to initialize the class; the value is unused.
        support.Defaults.Companion companion = support.Defaults.Companion;
    }

    public static final reactive.Scheduler PRIMARY = plugins.CallableSchedulers.create(new ConfigProvider());
    public static final reactive.Scheduler SECONDARY = plugins.CallableSchedulers.create(new AudioEngineProvider());
    public static final reactive.Scheduler TERTIARY = plugins.CallableSchedulers.create(new DefaultStateProvider());

    private LazyInstances() {
        // Throwing here also stops instantiation through reflection, not just through the private
        // access.
        throw new IllegalStateException("No instances!");
    }

    /**
     * Supplies the BillEditPresenter singleton from NullSink for PRIMARY.
     */
    public static final class ConfigProvider implements Callable {
        @Override
        public final Object call() {
            return NullSink.INSTANCE;
        }
    }

    /**
     * Supplies the Selector singleton from EmptyState for SECONDARY.
     */
    public static final class AudioEngineProvider implements Callable {
        @Override
        public final Object call() {
            return EmptyState.INSTANCE;
        }
    }

    /**
     * Supplies the CalculatedStatsProvider singleton from DefaultSupport for TERTIARY.
     */
    public static final class DefaultStateProvider implements Callable {
        @Override
        public final Object call() {
            return DefaultSupport.INSTANCE;
        }
    }

    public static final class NullSink {
        public static final BillEditPresenter INSTANCE = new BillEditPresenter();

        public NullSink() {
        }
    }

    public static final class EmptyState {
        public static final executors.Selector INSTANCE = new executors.Selector();

        public EmptyState() {
        }
    }

    public static final class DefaultSupport {
        public static final CalculatedStatsProvider INSTANCE = new CalculatedStatsProvider();

        public DefaultSupport() {
        }
    }

    static {
        // Read only to initialize the class; the value is unused.
        int constant = DoubleMapper.constant;
        plugins.CallableSchedulers.create(new DefaultProvider());
    }

    public static final class DefaultProvider implements Callable {
        public DefaultProvider() {
        }

        @Override
        public final Object call() {
            return OptionalSupport.INSTANCE;
        }
    }

    public static final class OptionalSupport {
        public static final ListHolder INSTANCE = new ListHolder();

        public OptionalSupport() {
        }
    }

}
