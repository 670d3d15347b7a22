/*
 * A one-method callback; SplashActivity implements it to receive the string it stores as the
 * request token.
 */
package fetch.fetcher;

public interface OntaskCompleted {
    void SyntaskResult(String result);
}
