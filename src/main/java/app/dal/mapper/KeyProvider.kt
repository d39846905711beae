package app.dal.mapper

/**
 * Gives the key of this installation that the uiid mappers mark in a model's uiids
 * (app.user.identity.AppUserInstallationId).
 */
interface KeyProvider
