package helpers

/**
 * A helper of the account scope that AppModule.provideModelHelper makes. No caller in the tree
 * reads it, so it has no members.
 */
class ModelHelper
