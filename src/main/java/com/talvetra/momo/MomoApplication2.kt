/*
 * Extends the app's Application class to run startup in a fixed order: AppBootstrap and app
 * services first, then the APNG cache and Koin, then app config handlers and goto routes
 * registered with services fetched from AppAssembler. The config request is launched on a
 * background dispatcher after the handlers are registered, so onCreate does not wait for it.
 * attachBaseContext keeps references to an Application and to this instance in volatile fields.
 */
package com.talvetra.momo

import android.app.Application
import android.content.Context
import com.talvetra.android.router.momo.AppConfigRouter
import com.talvetra.android.router.momo.GotoRouter
import com.talvetra.momo.account.gotos.BindPhoneGoto
import com.talvetra.momo.mk.gotos.UrlGoto
import com.talvetra.momo.apng.ApngCacheHolder
import com.talvetra.momo.apng.ApngFrameCache
import com.talvetra.momo.appconfig.AppAreaFileConfig
import com.talvetra.momo.appconfig.FeedTabLogConfig
import com.talvetra.momo.appconfig.LiveStarLevelConfig
import com.talvetra.momo.appconfig.NewProfileConfig
import com.talvetra.momo.appconfig.NoBlurPhotoConfig
import com.talvetra.momo.appconfig.PersonalIncomeConfig
import com.talvetra.momo.appconfig.PersonalProfileAvatarSizeConfig
import com.talvetra.momo.appconfig.RealAuthPermissionConfig
import com.talvetra.momo.appconfig.UserProfileTabConfig
import com.talvetra.momo.personalprofile.gotos.ProfileEditGoto
import com.talvetra.momo.personalprofile.gotos.ProfileFeedGoto
import com.talvetra.momo.personalprofile.gotos.ProfileGiftGoto
import com.talvetra.momo.personalprofile.gotos.ProfileGoto
import com.talvetra.momo.personalprofile.gotos.ProfilePhotoGoto
import com.talvetra.momo.personalprofile.gotos.ProfileSettingGoto
import com.talvetra.momo.personalprofile.gotos.ProfileTagGoto
import com.talvetra.momo.personalprofile.gotos.ProfileVisitorGoto
import com.talvetra.mmutil.task.TaskDispatchers
import com.talvetra.momo.protocol.http.d
import com.talvetra.momo.audiomatch.getAudioMatchModule
import info.xudshen.android.appasm.AppAssembler
import com.cosmos.mdlog.MDLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class MomoApplication2 : MomoApplication() {

    /**
     * 注册应用配置与跳转路由
     */
    override fun onCreate() {
        // The base class's onCreate runs before MomoKit, Koin and the routers are configured.
        super.onCreate()
        AppBootstrap.init(this)
        startAppServices()
        // APNG emote frames are kept in one cache for the whole process.
        ApngCacheHolder.setCache(ApngFrameCache())
        // Koin hands the voice match's screens their view models; use cases run on the background
        // dispatcher. Started once per process.
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                modules(module { single<CoroutineDispatcher> { TaskDispatchers.background() } }, getAudioMatchModule())
            }
        }
        (AppAssembler.getService(
            AppConfigRouter::class.java
        ) as AppConfigRouter).run {
            // All nine config handlers are registered before the background request below is
            // launched.
            register(LiveStarLevelConfig())
            register(UserProfileTabConfig())
            register(FeedTabLogConfig())
            register(RealAuthPermissionConfig())
            register(PersonalProfileAvatarSizeConfig())
            register(NoBlurPhotoConfig())
            register(AppAreaFileConfig())
            register(NewProfileConfig())
            register(PersonalIncomeConfig())
            // Then the config API is asked for the registered keys, off the main thread; it hands each
            // handler its part of the answer by the handler's type.
            GlobalScope.launch(TaskDispatchers.background()) {
                // An Exception from the request is logged with MDLog and swallowed, so it does not
                // escape the coroutine.
                try {
                    d.a().a(keys, null, null)
                } catch (e: Exception) {
                    MDLog.printErrStackTrace("momo", e)
                }
            }
        }
        (AppAssembler.getService(
            GotoRouter::class.java
        ) as GotoRouter).run {
            // The casts above throw if AppAssembler returns something other than the requested
            // router type; each route object here is registered with the GotoRouter service.
            register(ProfileGoto())
            register(ProfileEditGoto())
            register(ProfilePhotoGoto())
            register(ProfileFeedGoto())
            register(ProfileGiftGoto())
            register(ProfileVisitorGoto())
            register(ProfileTagGoto())
            register(ProfileSettingGoto())
            register(BindPhoneGoto())
            register(UrlGoto())
        }

    }

    /**
     * Both fields are written in attachBaseContext, which Android calls before onCreate; being
     * volatile, the writes are visible to other threads.
     */
    @Volatile
    private var self:MomoApplication2 ?=null

    @Volatile
    private var application:Application?=null

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        if (base is Application){
            application = base
        }else{
            // base 不是 Application 时使用自身
            application = this
        }
        self = this
    }




}
