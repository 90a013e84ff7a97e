package com.sylera.ari

import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/** The app module's definitions, under the name the connection module gives them. */
typealias AriApplicationAppModuleSingleOf = AppModuleSingleDefinition

/** The shared two-argument lambda, under the name the connection module gives it. */
typealias AriApplicationExternalSyntheticLambda6 = AriApplicationLambda6

/** Resolves [clazz] in this scope, as the app module's definitions ask for their dependencies. */
internal fun Scope.resolve(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersHolder?): Any? =
    get<Any?>(clazz, qualifier, parameters?.let { holder -> { holder } })
