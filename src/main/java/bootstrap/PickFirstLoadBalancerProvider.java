/*
 * Load-balancer policy provider registered under the name pick_first, with priority 5, which
 * reports itself available without any condition.
 */
package bootstrap;

import balancer.PolicyProvider;
import platform.PlatformInfo;

public final class PickFirstLoadBalancerProvider extends PolicyProvider
{
    static
    {
        System.getenv("GRPC_EXPERIMENTAL_PICKFIRST_LB_CONFIG");
        int version = PlatformInfo.version;
    }

    @Override
    public String getPolicyName()
    {
        return "pick_first";
    }

    @Override
    public int getPriority()
    {
        return 5;
    }

    @Override
    public boolean isAvailable()
    {
        return true;
    }
}
