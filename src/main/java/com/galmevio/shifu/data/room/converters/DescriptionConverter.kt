package com.galmevio.shifu.data.room.converters

/**
 * Named by Product's Room annotations; no Room database is built in this app, so it converts nothing.
 */
class DescriptionConverter
