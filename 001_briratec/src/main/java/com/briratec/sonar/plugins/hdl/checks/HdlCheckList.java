/*
 * Defines the HDL rule set as a fixed list of check classes, next to a constant repository key.
 * getChecks() is the only behaviour: it returns class objects rather than instances, so creating
 * and running the checks is left to whatever reads the list. The list mixes 68 bugfinder checks
 * with 6 text-level linter checks, 74 in total, and each listed class is also imported above.
 */
package com.briratec.sonar.plugins.hdl.checks;

import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.AsynchronousResetCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.BothClockEdgesCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ClockDomainNameNoFrequencyCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ClockManagementModuleCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ClockManagementModuleInstantiatedTopModuleCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ClockManagementModuleNamingConventionCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ClockNamingConventionCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.CombinationalLoopsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ConstantOutputPortsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.DirectlyConnectedPortsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.EnableActiveHighCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.EnableActiveLowCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.EnableNamingConventionCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.EnableUsageCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.FallingEdgeTransitionCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.FlipFlopsNoResetCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.FsmDeadlockStatesCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.FsmLivelockStatesCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.FsmMaxNumberOfInputSignalsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.FsmMaxNumberOfOutputSignalsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.FsmMaxNumberOfStatesCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.FsmMaxTargetStatesCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.FsmMinNumberOfStatesCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.FsmResetCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.FsmSignalNamingConventionCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.FsmUnreachableStatesCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.LatchCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ListClockDomainCrossingsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ListResetDomainCrossingsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.MaxExternalResetCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.MergedSignalsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.MultipleEnablePolaritiesCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.MultipleResetPolaritiesCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.MultipleResetTypesCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.MultipleResetUsageInSameProcessOrAlwaysBlockCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.NonClockUsageCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.NonEnableUsageCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.NonResetUsageCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.NumberOfClockDomainsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.NumberOfResetDomainsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.PreserveClockNamesCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.PreserveResetNamesCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ResetActiveHighCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ResetActiveLowCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ResetManagementClockManagementSameModuleCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ResetManagementModuleCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ResetManagementModuleInstantiatedTopModuleCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ResetManagementModuleNamingConventionCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.ResetNamingConventionCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.RisingEdgeTransitionCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.SignalUsageAsBothResetAndEnableCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.SynchronousResetCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.TooManyClockDomainsPerInstantiationCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.TooManyModulesInstantiatedCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.TooManyResetsPerInstantiationCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.TopLevelInputPortUsedInMultipleClockDomainsPortCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.TopOutputPortClockDomainsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.TrackClockDomainsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.TrackFsmCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.TrackResetDomainsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.UnconnectedInoutPortCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.UnconnectedInputPortCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.UnconnectedOutputPortCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.UnregisteredLowLevelInputPortsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.UnregisteredLowLevelOutputPortsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.UnregisteredTopLevelInputPortsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.UnregisteredTopLevelOutputPortsCheck;
import com.briratec.sonar.plugins.hdl.checks.active.bugfinder.UnsynchronizedAsyncResetReleaseCheck;
import com.briratec.sonar.plugins.hdl.checks.active.linter.EndLineCharactersCheck;
import com.briratec.sonar.plugins.hdl.checks.active.linter.MissingNewLineAtEndOfFileCheck;
import com.briratec.sonar.plugins.hdl.checks.active.linter.NonAsciiCharacterCheck;
import com.briratec.sonar.plugins.hdl.checks.active.linter.TabCharacterCheck;
import com.briratec.sonar.plugins.hdl.checks.active.linter.TooLongLineCheck;
import com.briratec.sonar.plugins.hdl.checks.active.linter.TrailingWhitespaceCheck;
import com.briratec.sonar.plugins.linty.language.checks.Check;

import java.util.List;

/**
 * Being final with a private constructor, it can be neither subclassed nor instantiated, so all
 * access goes through the static members.
 */
public final class HdlCheckList {
  /**
   * This is a compile-time constant, so other classes that read it get the string inlined into
   * their own compiled code. After changing it, every class that uses it must be recompiled, not
   * just this one.
   */
  public static final String REPOSITORY_KEY = "hdl";

  private HdlCheckList() {
    // Utility class
  }

  /**
   * Returns an unmodifiable list built by List.of, so add, remove or set on the result throw
   * UnsupportedOperationException; callers that need to change it must copy it first. The type
   * Class<? extends Check> lets linter and bugfinder checks share one list, and the compiler
   * rejects any entry whose class does not implement Check. A check joins the rule set only once
   * its class is written into this list; importing it alone has no effect.
   */
  public static List<Class<? extends Check>> getChecks() {
    // Entries keep the order written here, and that is the order any caller iterating the result
    // sees. The order is mostly alphabetical, with linter checks placed among the bugfinder ones.
    // List.of rejects null elements, which class literals can never be, but it accepts repeated
    // elements, so a class entered twice compiles and appears twice.
    return List.of(
      AsynchronousResetCheck.class,
      BothClockEdgesCheck.class,
      ClockManagementModuleCheck.class,
      ClockManagementModuleInstantiatedTopModuleCheck.class,
      ClockDomainNameNoFrequencyCheck.class,
      ClockManagementModuleNamingConventionCheck.class,
      ClockNamingConventionCheck.class,
      CombinationalLoopsCheck.class,
      ConstantOutputPortsCheck.class,
      DirectlyConnectedPortsCheck.class,
      EnableActiveHighCheck.class,
      EnableActiveLowCheck.class,
      EnableNamingConventionCheck.class,
      EnableUsageCheck.class,
      EndLineCharactersCheck.class,
      FallingEdgeTransitionCheck.class,
      FlipFlopsNoResetCheck.class,
      FsmDeadlockStatesCheck.class,
      FsmLivelockStatesCheck.class,
      FsmMaxNumberOfInputSignalsCheck.class,
      FsmMaxNumberOfOutputSignalsCheck.class,
      FsmMaxNumberOfStatesCheck.class,
      FsmMaxTargetStatesCheck.class,
      FsmMinNumberOfStatesCheck.class,
      FsmResetCheck.class,
      FsmSignalNamingConventionCheck.class,
      FsmUnreachableStatesCheck.class,
      LatchCheck.class,
      ListClockDomainCrossingsCheck.class,
      ListResetDomainCrossingsCheck.class,
      MaxExternalResetCheck.class,
      MergedSignalsCheck.class,
      MissingNewLineAtEndOfFileCheck.class,
      MultipleEnablePolaritiesCheck.class,
      MultipleResetPolaritiesCheck.class,
      MultipleResetTypesCheck.class,
      MultipleResetUsageInSameProcessOrAlwaysBlockCheck.class,
      NonAsciiCharacterCheck.class,
      NonClockUsageCheck.class,
      NonEnableUsageCheck.class,
      NonResetUsageCheck.class,
      NumberOfClockDomainsCheck.class,
      NumberOfResetDomainsCheck.class,
      PreserveClockNamesCheck.class,
      PreserveResetNamesCheck.class,
      ResetActiveHighCheck.class,
      ResetActiveLowCheck.class,
      ResetManagementClockManagementSameModuleCheck.class,
      ResetManagementModuleCheck.class,
      ResetManagementModuleInstantiatedTopModuleCheck.class,
      ResetManagementModuleNamingConventionCheck.class,
      ResetNamingConventionCheck.class,
      RisingEdgeTransitionCheck.class,
      SignalUsageAsBothResetAndEnableCheck.class,
      SynchronousResetCheck.class,
      UnsynchronizedAsyncResetReleaseCheck.class,
      TabCharacterCheck.class,
      TooLongLineCheck.class,
      TooManyClockDomainsPerInstantiationCheck.class,
      TooManyModulesInstantiatedCheck.class,
      TooManyResetsPerInstantiationCheck.class,
      TopLevelInputPortUsedInMultipleClockDomainsPortCheck.class,
      TopOutputPortClockDomainsCheck.class,
      TrackClockDomainsCheck.class,
      TrackFsmCheck.class,
      TrackResetDomainsCheck.class,
      TrailingWhitespaceCheck.class,
      UnconnectedInoutPortCheck.class,
      UnconnectedInputPortCheck.class,
      UnconnectedOutputPortCheck.class,
      UnregisteredLowLevelInputPortsCheck.class,
      UnregisteredLowLevelOutputPortsCheck.class,
      UnregisteredTopLevelInputPortsCheck.class,
      UnregisteredTopLevelOutputPortsCheck.class
    );
  }
}
