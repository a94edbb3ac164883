/* Stand-in for Fabric's Kit (io.fabric.sdk.android): a service that Fabric.with starts. */
package io.fabric.sdk.android;

public abstract class Kit {
}
