package com.dorvoza.pettranslator;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import app.config.AppInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.migration.DisableInstallInCheck;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import jakarta.inject.Singleton;

public final class HiltComponents {

    /**
     * Child of FragmentComponent through ViewComponentBuilderModule; ViewSubcomponent shares
     * ViewScoped but hangs off ActivityComponent.
     */
    @Subcomponent
    @ViewScoped
    public abstract static class ViewComponent implements dagger.hilt.android.components.ViewWithFragmentComponent, dagger.hilt.internal.GeneratedComponent {

        @Subcomponent.Builder
        public interface ViewComponentBuilder extends dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {
        }
    }

    @Subcomponent(modules = ViewComponentBuilderModule.class)
    @FragmentScoped
    public abstract static class FragmentComponent implements dagger.hilt.android.components.FragmentComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {

        @Subcomponent.Builder
        public interface FragmentComponentBuilder extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        }
    }

    @Subcomponent
    @ViewScoped
    public abstract static class ViewSubcomponent implements dagger.hilt.android.components.ViewComponent, dagger.hilt.internal.GeneratedComponent {

        @Subcomponent.Builder
        public interface ViewSubcomponentBuilder extends dagger.hilt.android.internal.builders.ViewComponentBuilder {
        }
    }

    /**
     * Each view model's BindsModule goes here, and its KeySetModule goes in
     * ActivityRetainedComponent. Adding a view model needs both, or it is never keyed or never
     * bound.
     */
    // Not in the build yet (their view models wait for the material and sticker stores):
    // di.AlbumEditViewModelModule.AlbumEditViewModelBindsModule.class, app.cutout.di.ImageEditViewModelModule.BindsModule.class
    @Subcomponent(modules = {dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
            di.ImagePreviewViewModelModule.ImagePreviewViewModelBindsModule.class, di.MaterialEditViewModelModule.MaterialEditViewModelBindsModule.class, viewmodel.ViewModelModule.BindsModule.class,
            com.dorvoza.pettranslator.pet_camera.viewmodel.BelveZaViewModel_HiltModules.BindsModule.class})
    @ViewModelScoped
    public abstract static class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {

        @Subcomponent.Builder
        public interface ViewModelComponentBuilder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        }
    }

    /**
     * Parent of FragmentComponent and ViewSubcomponent through their builder modules; it is itself
     * created from ActivityRetainedComponent.
     */
    @Subcomponent(modules = {FragmentComponentBuilderModule.class, ViewSubcomponentBuilderModule.class, dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule.class, dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule.class})
    @ActivityScoped
    public abstract static class ActivityComponent implements app.activity.MainActivityEntryPoint, dagger.hilt.android.components.ActivityComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
            dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {

        @Subcomponent.Builder
        public interface ActivityComponentBuilder extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        }
    }

    /**
     * Created from SingletonComponent; it parents both ActivityComponent and ViewModelComponent.
     */
    // Not in the build yet: di.AlbumEditViewModelModule.AlbumEditViewModelKeySetModule.class, app.cutout.di.ImageEditViewModelModule.KeySetModule.class
    @Subcomponent(modules = {ActivityComponentBuilderModule.class, ViewModelComponentBuilderModule.class, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class, dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule.class,
            di.ImagePreviewViewModelModule.ImagePreviewViewModelKeySetModule.class, di.MaterialEditViewModelModule.MaterialEditViewModelKeySetModule.class, viewmodel.ViewModelModule.KeySetModule.class,
            com.dorvoza.pettranslator.pet_camera.viewmodel.BelveZaViewModel_HiltModules.KeyModule.class})
    @ActivityRetainedScoped
    public abstract static class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent, dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {

        @Subcomponent.Builder
        public interface ActivityRetainedComponentBuilder extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        }
    }

    @Subcomponent
    @ServiceScoped
    public abstract static class ServiceComponent implements dagger.hilt.android.components.ServiceComponent, dagger.hilt.internal.GeneratedComponent {

        @Subcomponent.Builder
        public interface ServiceComponentBuilder extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        }
    }

    /**
     * dagger.hilt.android.internal.modules.ApplicationContextModule is not created by Dagger: Hilt_BaseApp passes an instance built from the application to
     * the builder.
     */
    @Component(modules = {dagger.hilt.android.internal.modules.ApplicationContextModule.class, ActivityRetainedComponentBuilderModule.class, ServiceComponentBuilderModule.class, dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
            HiltWrapper_WorkerFactoryModule.class})
    @Singleton
    @javax.inject.Singleton
    public abstract static class SingletonComponent implements AppInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint, dagger.hilt.components.SingletonComponent, dagger.hilt.internal.GeneratedComponent {

    }

    /**
     * Each builder module below binds a subcomponent's builder to its supertype and declares the
     * subcomponent as a child of whichever component installs the module.
     */
    @dagger.Module(subcomponents = ViewComponent.class)
    @DisableInstallInCheck
    public interface ViewComponentBuilderModule {

        @Binds
        dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder bindViewComponentBuilder(ViewComponent.ViewComponentBuilder builder);
    }

    @dagger.Module(subcomponents = FragmentComponent.class)
    @DisableInstallInCheck
    public interface FragmentComponentBuilderModule {

        @Binds
        dagger.hilt.android.internal.builders.FragmentComponentBuilder bindFragmentComponentBuilder(FragmentComponent.FragmentComponentBuilder builder);
    }

    @dagger.Module(subcomponents = ViewSubcomponent.class)
    @DisableInstallInCheck
    public interface ViewSubcomponentBuilderModule {

        @Binds
        dagger.hilt.android.internal.builders.ViewComponentBuilder bindViewSubcomponentBuilder(ViewSubcomponent.ViewSubcomponentBuilder builder);
    }

    @dagger.Module(subcomponents = ViewModelComponent.class)
    @DisableInstallInCheck
    public interface ViewModelComponentBuilderModule {

        @Binds
        dagger.hilt.android.internal.builders.ViewModelComponentBuilder bindViewModelComponentBuilder(ViewModelComponent.ViewModelComponentBuilder builder);
    }

    @dagger.Module(subcomponents = ActivityComponent.class)
    @DisableInstallInCheck
    public interface ActivityComponentBuilderModule {

        @Binds
        dagger.hilt.android.internal.builders.ActivityComponentBuilder bindActivityComponentBuilder(ActivityComponent.ActivityComponentBuilder builder);
    }

    @dagger.Module(subcomponents = ActivityRetainedComponent.class)
    @DisableInstallInCheck
    public interface ActivityRetainedComponentBuilderModule {

        @Binds
        dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder bindActivityRetainedComponentBuilder(ActivityRetainedComponent.ActivityRetainedComponentBuilder builder);
    }

    @dagger.Module(subcomponents = ServiceComponent.class)
    @DisableInstallInCheck
    public interface ServiceComponentBuilderModule {

        @Binds
        dagger.hilt.android.internal.builders.ServiceComponentBuilder bindServiceComponentBuilder(ServiceComponent.ServiceComponentBuilder builder);
    }
}
