/*
 * Declares a Koin module with four scopes, keyed on AudioMatchDiModule and three activities, and
 * each scope wires the same audio match graph. In that graph an AudioMatchApi feeds a ChatApiImpl,
 * the ChatApi and a CoroutineDispatcher feed six use cases, and the use cases and NearbyAudioState
 * are resolved for AudioMatchViewModel. Scoped entries live as long as their scope instance, while
 * factory entries are built anew on every lookup. Callers load the module through
 * getAudioMatchModule.
 */
package com.talvetra.momo.audiomatch

import androidx.lifecycle.LifecycleOwner
import com.talvetra.android.mm.kobalt.presentation.lifecycle.LifecycleOwnerProvider
import com.talvetra.momo.audiomatch.api.AudioMatchApi
import com.talvetra.momo.audiomatch.api.ChatApi
import com.talvetra.momo.audiomatch.api.ChatApiImpl
import com.talvetra.momo.audiomatch.interactor.GetAudioMatchProductUseCase
import com.talvetra.momo.audiomatch.interactor.InvitePublicIdentityUseCase
import com.talvetra.momo.audiomatch.interactor.PayAudioMatchProductUseCase
import com.talvetra.momo.audiomatch.interactor.PublicIdentityUseCase
import com.talvetra.momo.audiomatch.interactor.QuitChatUseCase
import com.talvetra.momo.audiomatch.interactor.QuitMatchingUseCase
import com.talvetra.momo.audiomatch.view.AudioChatOverActivity
import com.talvetra.momo.audiomatch.view.AudioMatchActivity
import com.talvetra.momo.audiomatch.view.NearbyAudioChatActivity
import com.talvetra.momo.audiomatch.viewmodel.AudioMatchViewModel
import com.talvetra.momo.audiomatch.viewmodel.NearbyAudioState
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Every scope below registers its own set of audio match dependencies.
private val audioMatchModule = module {
    // This scope alone also supplies a LifecycleOwner, so only code resolved inside an
    // AudioMatchDiModule scope can ask for it by that qualifier.
    scope<AudioMatchDiModule> {
        // The owner is read once, when it is first requested in the scope, and then kept for that
        // scope; the non-null assertion throws if no current lifecycle owner exists at that
        // moment.
        scoped<LifecycleOwner>(named("__KEY_SCOPE_LIFECYCLE_OWNER__")){LifecycleOwnerProvider.currentLifecycleOwner()!!}
        scoped { AudioMatchApi() }
        // get() here takes the AudioMatchApi scoped just above, so one scope instance keeps one
        // AudioMatchApi and one ChatApi that all its use cases share.
        scoped<ChatApi> { ChatApiImpl(get()) }
        // As a factory, each injection gets a fresh NearbyAudioState, so two consumers in one
        // scope never share this state.
        factory { NearbyAudioState() }
        factory {
            // CoroutineDispatcher has no definition in this module, so Koin falls back to a
            // definition outside these scopes, and it fails at resolution if none exists.
            QuitMatchingUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }
        factory {
            QuitChatUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }
        factory {
            PublicIdentityUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }
        factory {
            InvitePublicIdentityUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }

        factory {
            GetAudioMatchProductUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }


        factory {
            PayAudioMatchProductUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }

        // Each get() is matched by the type of the constructor parameter in its position, so a
        // change to the ViewModel's constructor must be mirrored here and in the three copies
        // below.
        viewModel { AudioMatchViewModel(get(), get(), get(), get(), get(), get(), get()) }

    }
    // Because this block repeats the definitions rather than sharing them, an AudioMatchActivity
    // scope builds its own AudioMatchApi and ChatApi, separate from those of any other scope.
    scope<AudioMatchActivity> {
        scoped { AudioMatchApi() }
        scoped<ChatApi> { ChatApiImpl(get()) }
        factory { NearbyAudioState() }
        factory {
            QuitMatchingUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }
        factory {
            QuitChatUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }
        factory {
            PublicIdentityUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }
        factory {
            InvitePublicIdentityUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }

        factory {
            GetAudioMatchProductUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }


        factory {
            PayAudioMatchProductUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }

        viewModel { AudioMatchViewModel(get(), get(), get(), get(), get(), get(), get()) }

    }
    scope<NearbyAudioChatActivity> {
        scoped { AudioMatchApi() }
        scoped<ChatApi> { ChatApiImpl(get()) }
        factory { NearbyAudioState() }
        factory {
            QuitMatchingUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }
        factory {
            QuitChatUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }
        factory {
            PublicIdentityUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }
        factory {
            InvitePublicIdentityUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }

        factory {
            GetAudioMatchProductUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }


        factory {
            PayAudioMatchProductUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }

        viewModel { AudioMatchViewModel(get(), get(), get(), get(), get(), get(), get()) }

    }
    scope<AudioChatOverActivity> {
        scoped { AudioMatchApi() }
        scoped<ChatApi> { ChatApiImpl(get()) }
        factory { NearbyAudioState() }
        factory {
            QuitMatchingUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }
        factory {
            QuitChatUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }
        factory {
            PublicIdentityUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }
        factory {
            InvitePublicIdentityUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }

        factory {
            GetAudioMatchProductUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }


        factory {
            PayAudioMatchProductUseCase(get<CoroutineDispatcher>(), get<ChatApi>())
        }

        viewModel { AudioMatchViewModel(get(), get(), get(), get(), get(), get(), get()) }

    }
}

/**
 * The module is a single top-level val, so every call returns the same Module instance.
 */
fun getAudioMatchModule() = audioMatchModule
