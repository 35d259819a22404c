package com.brirevan.component.api.powerrankings;

public interface IPowerRankingsComponent {
    /**
     * Fully qualified class name of the power rankings component, so other modules can name it without a
     * compile-time dependency.
     */
    String componentName = "com.brirevan.component.PowerRankingsComponent";
}
