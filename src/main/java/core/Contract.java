package core;

/**
 * Common supertype of the member-less contracts in app.contracts.
 */
public interface Contract {
}
