// Stand-in for DataFixerUpper's parse result: a value, or none when parsing failed.
package com.mojang.serialization;

import java.util.Optional;

public record DataResult<R>(Optional<R> result) {
}
