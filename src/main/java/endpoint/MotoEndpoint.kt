package endpoint

/**
 * A Retrofit interface of the backend that AppModule.provide*Api makes from the Retrofit client.
 * No caller in the tree uses its calls, so it declares none.
 */
interface MotoEndpoint
