package telvozo.tortedex.effect;

/**
 * Scale effect for focused items; the adapters only construct it.
 */
public class ScaleAnimEffect {
}
