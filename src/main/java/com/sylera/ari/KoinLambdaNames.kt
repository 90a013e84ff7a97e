package com.sylera.ari

import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/** The app module's definitions, under the name the connection module gives them. */
typealias AriApplicationAppModuleSingleOf = AppModuleSingleDefinition

/** Resolves [clazz] in this scope, as the app module's definitions ask for their dependencies. */
internal fun Scope.resolve(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersHolder?): Any? =
    get<Any?>(clazz, qualifier, parameters?.let { holder -> { holder } })
