/*
 * Groups the visibility controller, the disconnect delay strategy provider, the login visibility
 * behaviour and the launch mode correlation into one immutable value, so a ViewModel can take them
 * as a single argument. Equality, hashing and printing all cover exactly these four fields.
 */
package com.sylera.ari.presentation;

import com.sylera.ari.presentation.disconnect_strategy.DisconnectDelayStrategyProvider;
import com.sylera.ari.tool.token_management.AriVisibilityOnLoginBehavior;
import com.sylera.ari.visibility.AriVisibilityController;

/**
 * The base dependencies shared among all (or most) Ari ViewModels, bundled in one.
 */
public final class AriVMDependencies {
    public final AriVisibilityController visibilityController;
    public final DisconnectDelayStrategyProvider disconnectDelayStrategyProvider;
    public final AriVisibilityOnLoginBehavior visibilityOnLoginBehavior;
    public final String launchModeCorrelation;

    /**
     * Every argument must be non-null, because equals and hashCode call methods on each field
     * without null checks.
     */
    public AriVMDependencies(AriVisibilityController visibilityController,
            DisconnectDelayStrategyProvider disconnectDelayStrategyProvider,
            AriVisibilityOnLoginBehavior visibilityOnLoginBehavior, String launchModeCorrelation) {
        this.visibilityController = visibilityController;
        this.disconnectDelayStrategyProvider = disconnectDelayStrategyProvider;
        this.visibilityOnLoginBehavior = visibilityOnLoginBehavior;
        this.launchModeCorrelation = launchModeCorrelation;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AriVMDependencies) {
                AriVMDependencies dependencies = (AriVMDependencies) o;
                // Fields are compared in declaration order and the check stops at the first
                // mismatch; an object of another type, or null, yields false.
                if (visibilityController.equals(dependencies.visibilityController)
                        && disconnectDelayStrategyProvider.equals(dependencies.disconnectDelayStrategyProvider)
                        && visibilityOnLoginBehavior.equals(dependencies.visibilityOnLoginBehavior)
                        && launchModeCorrelation.equals(dependencies.launchModeCorrelation)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the four field hashes with a multiplier of 31: hashes 1, 2, 3 and 4 give ((1 * 31
        // + 2) * 31 + 3) * 31 + 4 = 31810.
        int result = visibilityController.hashCode() * 31;
        result = (disconnectDelayStrategyProvider.hashCode() + result) * 31;
        result = (visibilityOnLoginBehavior.hashCode() + result) * 31;
        return launchModeCorrelation.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Prints all four fields in declaration order, each labelled by its name.
        return "AriVMDependencies(visibilityController=" + visibilityController + ", disconnectDelayStrategyProvider="
                + disconnectDelayStrategyProvider + ", visibilityOnLoginBehavior=" + visibilityOnLoginBehavior
                + ", launchModeCorrelation=" + launchModeCorrelation + ")";
    }
}
