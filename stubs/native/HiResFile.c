/*
 * Stand-in for libHiResFile, the JNI library of HiResFile, which on a Mac called the File Manager
 * and the Resource Manager. This system has no resource forks: a file's fork is its extended
 * attribute user.com.apple.ResourceFork, and the resource (TYPE, ID) of the current resource file
 * is its attribute user.com.apple.Resource.TYPE.ID, the numbers in decimal.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <fcntl.h>
#include <unistd.h>
#include <sys/xattr.h>

#define FORK "user.com.apple.ResourceFork"

/* The paths of the open files, by reference number - 1. */
static char **paths;
static int npaths;
/* The reference number of the current resource file. */
static jint current;

static char *copy(JNIEnv *env, jstring s)
{
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *result = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return result;
}

/* A new reference number for the path, or 0 when no file is there. */
static jint open_ref(char *path)
{
    int i;
    if (access(path, F_OK) != 0) {
        free(path);
        return 0;
    }
    for (i = 0; i < npaths && paths[i]; i++)
        ;
    if (i == npaths)
        paths = realloc(paths, ++npaths * sizeof *paths);
    paths[i] = path;
    return i + 1;
}

static const char *ref_path(jint ref)
{
    return ref > 0 && ref <= npaths ? paths[ref - 1] : NULL;
}

/* The attribute's bytes in *data, to be freed, answering their count; -1 when it is not there. */
static ssize_t get(const char *path, const char *name, char **data)
{
    ssize_t n = path ? getxattr(path, name, NULL, 0) : -1;
    *data = NULL;
    if (n < 0)
        return -1;
    *data = malloc(n + 1);
    return getxattr(path, name, *data, n);
}

static jlong size_attr(const char *path, const char *name)
{
    ssize_t n = path ? getxattr(path, name, NULL, 0) : -1;
    return n < 0 ? 0 : n;
}

static jlong read_attr(JNIEnv *env, const char *path, const char *name, jbyteArray data, jlong size, jlong offset)
{
    char *buffer;
    ssize_t n = get(path, name, &buffer);
    jlong count = n > offset ? n - offset : 0;
    if (count > size)
        count = size;
    if (count > (*env)->GetArrayLength(env, data))
        count = (*env)->GetArrayLength(env, data);
    (*env)->SetByteArrayRegion(env, data, 0, count, (jbyte *)buffer + offset);
    free(buffer);
    return count;
}

/* Writes size bytes at offset, growing the attribute; keep 0 replaces what was there. */
static jlong write_attr(JNIEnv *env, const char *path, const char *name, jbyteArray data, jlong size, jlong offset, int keep)
{
    char *buffer;
    ssize_t n = get(path, name, &buffer);
    size_t length;
    jlong count = 0;
    if (path) {
        if (size > (*env)->GetArrayLength(env, data))
            size = (*env)->GetArrayLength(env, data);
        if (n < 0 || !keep)
            n = 0;
        length = n > offset + size ? n : offset + size;
        buffer = realloc(buffer, length + 1);
        if (offset > n)
            memset(buffer + n, 0, offset - n);
        (*env)->GetByteArrayRegion(env, data, 0, size, (jbyte *)buffer + offset);
        if (setxattr(path, name, buffer, length, 0) == 0)
            count = size;
    }
    free(buffer);
    return count;
}

static void resource_name(char *name, jint type, jint id)
{
    sprintf(name, "user.com.apple.Resource.%d.%d", (int)type, (int)id);
}

JNIEXPORT jboolean JNICALL Java_HiResFile_native_1rename(JNIEnv *env, jobject self, jstring path, jstring name)
{
    char *from = copy(env, path), *to = copy(env, name);
    char *slash = strrchr(from, '/');
    char *target = malloc(strlen(from) + strlen(to) + 2);
    jboolean done;
    sprintf(target, "%.*s%s", slash ? (int)(slash - from + 1) : 0, from, to);
    done = rename(from, target) == 0;
    free(from);
    free(to);
    free(target);
    return done;
}

JNIEXPORT jboolean JNICALL Java_HiResFile_native_1isexist(JNIEnv *env, jobject self, jstring path)
{
    char *file = copy(env, path);
    jboolean exists = access(file, F_OK) == 0;
    free(file);
    return exists;
}

JNIEXPORT jboolean JNICALL Java_HiResFile_native_1havefork(JNIEnv *env, jobject self, jstring path)
{
    char *file = copy(env, path);
    jboolean have = getxattr(file, FORK, NULL, 0) >= 0;
    free(file);
    return have;
}

JNIEXPORT jint JNICALL Java_HiResFile_native_1createfork(JNIEnv *env, jobject self, jstring path)
{
    char *file = copy(env, path);
    jint created = setxattr(file, FORK, "", 0, XATTR_CREATE) == 0;
    free(file);
    return created;
}

JNIEXPORT jint JNICALL Java_HiResFile_native_1openfork(JNIEnv *env, jobject self, jstring path)
{
    return open_ref(copy(env, path));
}

JNIEXPORT void JNICALL Java_HiResFile_native_1closefork(JNIEnv *env, jobject self, jint ref)
{
    if (ref_path(ref)) {
        free(paths[ref - 1]);
        paths[ref - 1] = NULL;
    }
}

JNIEXPORT jlong JNICALL Java_HiResFile_native_1sizefork(JNIEnv *env, jobject self, jint ref)
{
    return size_attr(ref_path(ref), FORK);
}

JNIEXPORT jlong JNICALL Java_HiResFile_native_1readfork(JNIEnv *env, jobject self, jbyteArray data, jlong size, jlong offset, jint ref)
{
    return read_attr(env, ref_path(ref), FORK, data, size, offset);
}

JNIEXPORT jlong JNICALL Java_HiResFile_native_1writefork(JNIEnv *env, jobject self, jbyteArray data, jlong size, jlong offset, jint ref)
{
    return write_attr(env, ref_path(ref), FORK, data, size, offset, 1);
}

JNIEXPORT jint JNICALL Java_HiResFile_native_1create(JNIEnv *env, jobject self, jstring path)
{
    char *file = copy(env, path);
    int fd = open(file, O_WRONLY | O_CREAT, 0644);
    if (fd >= 0)
        close(fd);
    return current = open_ref(file);
}

JNIEXPORT jint JNICALL Java_HiResFile_native_1open(JNIEnv *env, jobject self, jstring path)
{
    return current = open_ref(copy(env, path));
}

JNIEXPORT void JNICALL Java_HiResFile_native_1close(JNIEnv *env, jobject self, jint ref)
{
    if (ref == current)
        current = 0;
    Java_HiResFile_native_1closefork(env, self, ref);
}

JNIEXPORT jlong JNICALL Java_HiResFile_native_1size(JNIEnv *env, jobject self, jint type, jint id)
{
    char name[64];
    resource_name(name, type, id);
    return size_attr(ref_path(current), name);
}

JNIEXPORT jlong JNICALL Java_HiResFile_native_1read(JNIEnv *env, jobject self, jbyteArray data, jlong size, jint type, jint id)
{
    char name[64];
    resource_name(name, type, id);
    return read_attr(env, ref_path(current), name, data, size, 0);
}

JNIEXPORT jlong JNICALL Java_HiResFile_native_1write(JNIEnv *env, jobject self, jbyteArray data, jlong size, jint type, jint id)
{
    char name[64];
    resource_name(name, type, id);
    return write_attr(env, ref_path(current), name, data, size, 0, 0);
}
