package config;

/** What the reader is initialised with. */
public class ReaderConfig {
}
