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

import fc.p;

import jakarta.inject.Singleton;

public final class HiltComponents {

    /**
     * Child of FragmentComponent through ViewComponentBuilderModule; ViewSubcomponent shares
     * ViewScoped but hangs off ActivityComponent.
     */
    @Subcomponent
    @ViewScoped
    public abstract static class ViewComponent implements cc.g, lc.a_2 {

        @Subcomponent.Builder
        public interface ViewComponentBuilder extends ec.g {
        }
    }

    @Subcomponent(modules = ViewComponentBuilderModule.class)
    @FragmentScoped
    public abstract static class FragmentComponent implements cc.c, dagger.hilt.android.internal.lifecycle.a_2.c, p.c, lc.a_2 {

        @Subcomponent.Builder
        public interface FragmentComponentBuilder extends ec.c {
        }
    }

    @Subcomponent
    @ViewScoped
    public abstract static class ViewSubcomponent implements cc.e, lc.a_2 {

        @Subcomponent.Builder
        public interface ViewSubcomponentBuilder extends ec.e {
        }
    }

    /**
     * Each view model's BindsModule goes here, and its KeySetModule goes in
     * ActivityRetainedComponent. Adding a view model needs both, or it is never keyed or never
     * bound.
     */
    @Subcomponent(modules = {di.AlbumEditViewModelModule.BindsModule.class, dagger.hilt.android.internal.lifecycle.f.class, app.cutout.di.ImageEditViewModelModule.BindsModule.class,
            di.ImagePreviewViewModelModule.BindsModule.class, di.MaterialEditViewModelModule.BindsModule.class, viewmodel.ViewModelModule.BindsModule.class})
    @ViewModelScoped
    public abstract static class ViewModelComponent implements cc.f, HiltViewModelFactory.d, lc.a_2 {

        @Subcomponent.Builder
        public interface ViewModelComponentBuilder extends ec.f {
        }
    }

    /**
     * Parent of FragmentComponent and ViewSubcomponent through their builder modules; it is itself
     * created from ActivityRetainedComponent.
     */
    @Subcomponent(modules = {FragmentComponentBuilderModule.class, ViewSubcomponentBuilderModule.class, hc.f.class, dagger.hilt.android.internal.lifecycle.d.class})
    @ActivityScoped
    public abstract static class ActivityComponent implements app.activity.MainActivityEntryPoint, cc.a_2, dagger.hilt.android.internal.lifecycle.a_2.a_3,
            dagger.hilt.android.internal.lifecycle.e, fc.i.a_2, p.b_2, lc.a_2 {

        @Subcomponent.Builder
        public interface ActivityComponentBuilder extends ec.a_2 {
        }
    }

    /**
     * Created from SingletonComponent; it parents both ActivityComponent and ViewModelComponent.
     */
    @Subcomponent(modules = {di.AlbumEditViewModelModule.KeySetModule.class, ActivityComponentBuilderModule.class, ViewModelComponentBuilderModule.class, fc.l.class, fc.m.class, app.cutout.di.ImageEditViewModelModule.KeySetModule.class,
            di.ImagePreviewViewModelModule.KeySetModule.class, di.MaterialEditViewModelModule.KeySetModule.class, viewmodel.ViewModelModule.KeySetModule.class})
    @ActivityRetainedScoped
    public abstract static class ActivityRetainedComponent implements cc.b_2, fc.a_2.a_3, fc.k, lc.a_2 {

        @Subcomponent.Builder
        public interface ActivityRetainedComponentBuilder extends ec.b_2 {
        }
    }

    @Subcomponent
    @ServiceScoped
    public abstract static class ServiceComponent implements cc.d, lc.a_2 {

        @Subcomponent.Builder
        public interface ServiceComponentBuilder extends ec.d {
        }
    }

    /**
     * hc.c is not created by Dagger: Hilt_BaseApp passes an instance built from the application to
     * the builder.
     */
    @Component(modules = {hc.c.class, ActivityRetainedComponentBuilderModule.class, ServiceComponentBuilderModule.class, dagger.hilt.android.flags.a_2.class,
            HiltWrapper_WorkerFactoryModule.class})
    @Singleton
    @javax.inject.Singleton
    public abstract static class SingletonComponent implements AppInjector, FragmentGetContextFix.a_2, fc.j, fc.o.a_2, kc.a_2, lc.a_2 {

    }

    /**
     * Each builder module below binds a subcomponent's builder to its supertype and declares the
     * subcomponent as a child of whichever component installs the module.
     */
    @dagger.Module(subcomponents = ViewComponent.class)
    @DisableInstallInCheck
    public interface ViewComponentBuilderModule {

        @Binds
        ec.g bindViewComponentBuilder(ViewComponent.ViewComponentBuilder builder);
    }

    @dagger.Module(subcomponents = FragmentComponent.class)
    @DisableInstallInCheck
    public interface FragmentComponentBuilderModule {

        @Binds
        ec.c bindFragmentComponentBuilder(FragmentComponent.FragmentComponentBuilder builder);
    }

    @dagger.Module(subcomponents = ViewSubcomponent.class)
    @DisableInstallInCheck
    public interface ViewSubcomponentBuilderModule {

        @Binds
        ec.e bindViewSubcomponentBuilder(ViewSubcomponent.ViewSubcomponentBuilder builder);
    }

    @dagger.Module(subcomponents = ViewModelComponent.class)
    @DisableInstallInCheck
    public interface ViewModelComponentBuilderModule {

        @Binds
        ec.f bindViewModelComponentBuilder(ViewModelComponent.ViewModelComponentBuilder builder);
    }

    @dagger.Module(subcomponents = ActivityComponent.class)
    @DisableInstallInCheck
    public interface ActivityComponentBuilderModule {

        @Binds
        ec.a_2 bindActivityComponentBuilder(ActivityComponent.ActivityComponentBuilder builder);
    }

    @dagger.Module(subcomponents = ActivityRetainedComponent.class)
    @DisableInstallInCheck
    public interface ActivityRetainedComponentBuilderModule {

        @Binds
        ec.b_2 bindActivityRetainedComponentBuilder(ActivityRetainedComponent.ActivityRetainedComponentBuilder builder);
    }

    @dagger.Module(subcomponents = ServiceComponent.class)
    @DisableInstallInCheck
    public interface ServiceComponentBuilderModule {

        @Binds
        ec.d bindServiceComponentBuilder(ServiceComponent.ServiceComponentBuilder builder);
    }
}
