/*
 * Source-only annotation with two string constants, plan1 and plan2, copied from the nested holder
 * whose single INSTANCE is exposed as Companion; the field name suffixes DAY and COUNT appear only
 * in the names, not in the string values.
 */
package com.ralbenex.accountservices.grade;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
public @interface Plan {

    @NotNull
    String PLAN1_DAY = PlanValues.plan1;
    @NotNull
    String PLAN2_COUNT = PlanValues.plan2;
    @NotNull
    Plan.PlanValues Companion = Plan.PlanValues.INSTANCE;

    public static final class PlanValues {
        @NotNull
        public static final String plan1 = "plan1";
        @NotNull
        public static final String plan2 = "plan2";
        public static final Plan.PlanValues INSTANCE = new Plan.PlanValues();
    }
}
