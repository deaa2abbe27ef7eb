package com.galmevio.shifu.di.modules

/**
 * Marks the flavour's module in the container; this flavour adds no member to it.
 */
interface FlavorModule

class FlavorModuleImpl : FlavorModule
