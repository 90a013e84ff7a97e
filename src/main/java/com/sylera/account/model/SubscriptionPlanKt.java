/*
 * Holds one shared KmLog logger created under the tag "SubscriptionPlan".
 */
package com.sylera.account.model;

import com.diamondedge.logging.KmLog;
import com.diamondedge.logging.KmLogKt;

public abstract class SubscriptionPlanKt {

    public static final KmLog log = KmLogKt.logging("SubscriptionPlan");
}
