/*
 * Immutable holder pairing a request status with optional data and an error, normally built
 * through the success, error and loading factories. success and loading leave the error null,
 * while error keeps whatever data is passed alongside the throwable, so a caller can still show
 * earlier data with a failure.
 */
package com.dorrotro.common.executor.net;

public final class Resource<T> {

    private final Status status;

    private final T data;

    private final Throwable errorThrowable;

    public Resource(Status status, T data, Throwable errorThrowable) {
        this.status = status;
        this.data = data;
        this.errorThrowable = errorThrowable;
    }

    public final Status getStatus() {
        return status;
    }

    public final T getData() {
        return data;
    }

    public final Throwable getErrorThrowable() {
        return errorThrowable;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(Throwable errorThrowable, T data) {
        return new Resource<>(Status.ERROR, data, errorThrowable);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Resource resource = (Resource) o;

        // Two resources are equal only when status, data and error all match, with data and error
        // compared null-safely.
        if (status != resource.status) {
            return false;
        }
        if (data != null ? !data.equals(resource.data) : resource.data != null) {
            return false;
        }
        return errorThrowable != null ? errorThrowable.equals(resource.errorThrowable)
                : resource.errorThrowable == null;

    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the usual 31 multiplier so equal resources
        // hash alike; status is dereferenced directly, so it must be non-null here.
        int result = status.hashCode();
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (errorThrowable != null ? errorThrowable.hashCode() : 0);
        return result;
    }
}
