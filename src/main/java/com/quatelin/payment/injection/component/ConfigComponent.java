/*
 * Component that depends on ApplicationComponent and builds an ActivityComponent for a given
 * ActivityModule.
 */
package com.quatelin.payment.injection.component;

import com.quatelin.payment.injection.module.ActivityModule;

import dagger.Component;

@Component(dependencies = ApplicationComponent.class)
public interface ConfigComponent {
    ActivityComponent activityComponent(ActivityModule activityModule);
}
