/*
 * Lets each domain origin report which kind of origin it is.
 */
package com.briratec.yosys.interfaces;

import com.briratec.yosys.objects.ClockOrResetOrEnableDomainOriginType;

public interface YosysClockOrResetOrEnableDomainOrigin {

    ClockOrResetOrEnableDomainOriginType type();
}
